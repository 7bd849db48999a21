package com.jalnoren.plugin.rewardedvideo.manager;

import com.jalnoren.plugin.interstitial.InterstitialManager;

/**
 * Loads and plays the configured rewarded videos: the same list order and fall-through as the interstitials.
 */
public class RewardedVideoManager extends InterstitialManager {

    private static final RewardedVideoManager instance = new RewardedVideoManager();

    public static RewardedVideoManager getInstance() {
        return instance;
    }

    public boolean isReady() {
        return isLoaded();
    }

    public void play() {
        show();
    }
}
