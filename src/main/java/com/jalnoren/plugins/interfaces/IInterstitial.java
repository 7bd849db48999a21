package com.jalnoren.plugins.interfaces;

import com.jalnoren.bean.AdConfigItemBean;

import java.util.List;

/**
 * The interstitial plug-in: loads the configured interstitials.
 */
public interface IInterstitial {
    void initInterstitialAd(int type, List<AdConfigItemBean> beans, boolean isTest);

    boolean isLoaded();
}
