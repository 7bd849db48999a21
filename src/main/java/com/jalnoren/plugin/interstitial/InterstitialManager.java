package com.jalnoren.plugin.interstitial;

import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IAdvertising;
import com.jalnoren.plugins.pao.BasePao;
import com.jalnoren.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the configured ads in list order, each through the ad network (an IAdvertising plug-in) that it
 * names, going on to the next when one fails; shows the loaded one.
 */
public class InterstitialManager implements IAdvertising.Callback {

    private static final InterstitialManager instance = new InterstitialManager();

    private List<AdConfigItemBean> adList = new ArrayList<>();
    private boolean testMode;
    private int adType;
    // The ad being loaded or loaded, and its place in the list.
    private AdConfigItemBean current;
    private int index;
    private boolean loaded;

    protected InterstitialManager() {
    }

    public static InterstitialManager getInstance() {
        return instance;
    }

    /** Drops the ad in flight, and its later events. */
    public void reset() {
        if (current != null) {
            network(current).removeCallback(current, this);
        }
        current = null;
        loaded = false;
    }

    public void setAdList(List<AdConfigItemBean> adList) {
        this.adList = adList;
    }

    public List<AdConfigItemBean> getAdList() {
        return adList;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    /** Loads from the top of the list. */
    public void load() {
        LogUtil.d("ad load, type " + adType + (testMode ? ", test" : ""));
        index = -1;
        loadNext();
    }

    private void loadNext() {
        loaded = false;
        current = null;
        while (++index < adList.size()) {
            AdConfigItemBean bean = adList.get(index);
            IAdvertising ad = network(bean);
            if (ad != null && ad.check() && ad.checkAd(bean)) {
                current = bean;
                ad.initAd(bean, this);
                return;
            }
        }
    }

    public void show() {
        if (loaded) {
            network(current).show(current, this);
        }
    }

    public boolean isLoaded() {
        return loaded && network(current).isLoaded(current);
    }

    private static IAdvertising network(AdConfigItemBean bean) {
        Object plugin = BasePao.getPlugin(bean.getAdvertiserType());
        return plugin instanceof IAdvertising ? (IAdvertising) plugin : null;
    }

    @Override
    public void loadSuccess(AdConfigItemBean data) {
        loaded = true;
    }

    @Override
    public void loadFailure(AdConfigItemBean data, String errorMsg) {
        LogUtil.d("ad load failed: " + errorMsg);
        loadNext();
    }

    @Override
    public void sendUmAdKey(AdConfigItemBean data, String code) {
        LogUtil.d("ad " + code);
    }

    @Override
    public void sendShowIn(AdConfigItemBean data) {
        LogUtil.d("ad shown");
    }

    @Override
    public void sendClickIn(AdConfigItemBean data) {
        LogUtil.d("ad clicked");
    }

    /** A shown ad is used up: the next one loads. */
    @Override
    public void sendCloseIn(AdConfigItemBean data) {
        load();
    }
}
