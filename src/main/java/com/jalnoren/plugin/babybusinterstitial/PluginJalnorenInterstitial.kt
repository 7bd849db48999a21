/*
 * Interstitial ad plugin that accepts only configs whose adFormat is "2". It forwards events from
 * the shared InterstitialController to the stored IAdvertising callback. initAd stores the config
 * and callback and registers a forwarding listener on the controller. Every forwarded event
 * reports the adConfig stored at the time it fires, not the key the controller passes. show and
 * isLoaded consult only the controller's loaded flag.
 */
package com.jalnoren.plugin.babybusinterstitial

import android.text.TextUtils
import com.jalnoren.base.BasePlugin
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.interfaces.IAdvertising
import com.jalnoren.interfaces.IInterstitialCallback
import com.jalnoren.plugin.babybusinterstitial.controller.InterstitialController

/**
 * 类描述： 插屏广告
 */
class PluginJalnorenInterstitial : BasePlugin(), IAdvertising {

    private var adCallback: IAdvertising.Callback? = null
    private var adConfig: AdConfigItemBean? = null

    override fun checkAd(data: AdConfigItemBean): Boolean {
        return TextUtils.equals(data.adFormat, "2")
    }

    override fun check(): Boolean {
        return true
    }

    /**
     * Both the format mismatch path and the normal path return false.
     */
    override fun initAd(data: AdConfigItemBean, callback: IAdvertising.Callback): Boolean {
        adConfig = data
        adCallback = callback
        if (!checkAd(data)) {
            adCallback?.loadFailure(data, "无对应广告类型:${data.adFormat}")
            return false
        }
        adCallback?.sendUmAdKey(data, "正常")
        // The listener reads adConfig and adCallback when each event fires, so a later initAd,
        // show or removeCallback changes where events go.
        InterstitialController.instance.setCallback(object : IInterstitialCallback {
            override fun sendUmAdKey(key: String?, code: String?) {
                // The key argument is ignored; only the stored config and the code are passed on.
                adCallback?.sendUmAdKey(adConfig, code)
            }

            override fun sendClickCb(key: String?, code: String?) {
                adCallback?.sendClickIn(adConfig)
            }

            override fun loadSuccess(key: String?, code: String?) {
                adCallback?.loadSuccess(adConfig)
            }

            override fun loadFailure(key: String?, errorMsg: String?) {
                adCallback?.loadFailure(adConfig, errorMsg)
            }

            override fun sendCloseCb(key: String?, code: String?) {
                adCallback?.sendCloseIn(adConfig)
            }

            override fun sendShowCb(key: String?, code: String?) {
                adCallback?.sendShowIn(adConfig)
            }

        })
        return false
    }

    override fun isLoaded(data: AdConfigItemBean): Boolean {
        // The data argument is ignored; loading is tracked only by the shared controller.
        return InterstitialController.instance.isLoaded
    }

    override fun removeCallback(data: AdConfigItemBean?, callback: IAdvertising.Callback?) {
        // Nulls only the callback; the controller listener stays registered, and its events are
        // dropped until show or initAd sets a callback again.
        adCallback = null
    }

    override fun show(data: AdConfigItemBean, callback: IAdvertising.Callback): Boolean {
        // The new callback replaces the old one even when nothing is loaded and false is returned.
        adCallback = callback
        if (InterstitialController.instance.isLoaded) {
            InterstitialController.instance.show()
            return true
        }
        return false
    }
}
