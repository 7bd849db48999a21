package com.jalnoren.interfaces;

/**
 * The events of the app's own interstitial, each with the ad's key.
 */
public interface IInterstitialCallback {
    void sendUmAdKey(String key, String code);

    void sendClickCb(String key, String code);

    void loadSuccess(String key, String code);

    void loadFailure(String key, String errorMsg);

    void sendCloseCb(String key, String code);

    void sendShowCb(String key, String code);
}
