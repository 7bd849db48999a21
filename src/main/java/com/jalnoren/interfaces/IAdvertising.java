package com.jalnoren.interfaces;

import com.jalnoren.bean.AdConfigItemBean;

/**
 * An ad network, registered in BasePao under the name that AdConfigItemBean.advertiserType gives.
 */
public interface IAdvertising {

    /** Whether the network can be used at all. */
    boolean check();

    /** Whether the network serves this ad. */
    boolean checkAd(AdConfigItemBean data);

    /** Starts loading the ad; the result arrives through the callback. */
    boolean initAd(AdConfigItemBean data, Callback callback);

    boolean isLoaded(AdConfigItemBean data);

    /** Shows the loaded ad; false when none is loaded. */
    boolean show(AdConfigItemBean data, Callback callback);

    void removeCallback(AdConfigItemBean data, Callback callback);

    /** The events of an ad. */
    interface Callback {
        void loadSuccess(AdConfigItemBean data);

        void loadFailure(AdConfigItemBean data, String errorMsg);

        void sendUmAdKey(AdConfigItemBean data, String code);

        void sendShowIn(AdConfigItemBean data);

        void sendClickIn(AdConfigItemBean data);

        void sendCloseIn(AdConfigItemBean data);
    }
}
