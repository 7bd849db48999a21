/*
 * Passes the rewarded-video interface through to the RewardedVideoManager singleton, so every call
 * shares its ad list and readiness state. initRewardedVideoAd must run before play is useful.
 */
package com.jalnoren.plugin.rewardedvideo;

import com.jalnoren.base.BasePlugin;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.plugin.rewardedvideo.manager.RewardedVideoManager;
import com.jalnoren.plugins.interfaces.IRewardedVideo;

import java.util.List;

/**
 * Describe：激励视频广告实现类
 */
public class PluginRewardedVideo extends BasePlugin implements IRewardedVideo {


    @Override
    public List<AdConfigItemBean> getRewardedVideoAdList() {
        return RewardedVideoManager.getInstance().getAdList();
    }

    @Override
    public void initRewardedVideoAd(List<AdConfigItemBean> beans) {
        // The list is stored before load is called, so loading works from the new configuration.
        RewardedVideoManager.getInstance().setAdList(beans);
        RewardedVideoManager.getInstance().load();
    }

    @Override
    public boolean isPlayRewardedVideo() {
        return RewardedVideoManager.getInstance().isReady();
    }

    @Override
    public void playRewardedVideo() {
        RewardedVideoManager.getInstance().play();
    }
}
