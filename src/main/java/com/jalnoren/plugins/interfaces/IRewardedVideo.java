/*
 * Declares the rewarded video plug-in's calls: set up from configured ad beans, ask whether it can
 * play, play, and list its ads.
 */
package com.jalnoren.plugins.interfaces;

import com.jalnoren.bean.AdConfigItemBean;

import java.util.List;

/**
 * The rewarded video plug-in.
 */
public interface IRewardedVideo {
    void initRewardedVideoAd(List<AdConfigItemBean> beans);

    boolean isPlayRewardedVideo();

    void playRewardedVideo();

    List<AdConfigItemBean> getRewardedVideoAdList();
}
