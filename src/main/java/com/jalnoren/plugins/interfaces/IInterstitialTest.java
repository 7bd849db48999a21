package com.jalnoren.plugins.interfaces;

import com.jalnoren.bean.AdConfigItemBean;

import java.util.List;

/**
 * The interstitial plug-in's configured ads, for checking them.
 */
public interface IInterstitialTest {
    List<AdConfigItemBean> getInterList();
}
