/*
 * Wires the interstitial ad interfaces to the InterstitialManager singleton, so every call acts on
 * one shared manager state. initInterstitialAd reconfigures and reloads that manager, getInterList
 * and isLoaded read its state, and showNative asks it to display an ad only while the network is
 * active.
 */
package com.jalnoren.plugin.interstitial;

import com.jalnoren.base.BasePlugin;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.plugins.interfaces.IInterstitial;
import com.jalnoren.plugins.interfaces.IInterstitialTest;
import com.jalnoren.plugins.interfaces.INative;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.NetUtil;

import java.util.List;

/**
 * Describe:插屏广告插件
 */
public class PluginInterstitial extends BasePlugin implements INative, IInterstitialTest, IInterstitial {

    @Override
    public List<AdConfigItemBean> getInterList() {
        return InterstitialManager.getInstance().getAdList();
    }

    @Override
    public void initInterstitialAd(int type, List<AdConfigItemBean> beans, boolean isTest) {
        // Reset runs first so the old state is cleared before the new list, test flag and type are
        // applied; load comes last so it uses the new settings.
        InterstitialManager.getInstance().reset();
        InterstitialManager.getInstance().setAdList(beans);
        InterstitialManager.getInstance().setTestMode(isTest);
        InterstitialManager.getInstance().setAdType(type);
        InterstitialManager.getInstance().load();
    }

    @Override
    public void showNative() {
        // 仅在网络可用时展示
        if (NetUtil.isNetActive()) {
            LogUtil.d("Interstitial showNative");
            InterstitialManager.getInstance().show();
        }
    }

    @Override
    public boolean isLoaded() {
        return InterstitialManager.getInstance().isLoaded();
    }

}
