// Stand-in for the AdMob ad network (its SDK and plug-in), for interstitials and rewarded videos: every ad loads, and when shown plays through to its end (the reward), which closes it.
package com.jalnoren.plugin.admob

import android.os.Handler
import android.os.Looper
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.interfaces.IAdvertising

class PluginAdmob : IAdvertising {

    private val loaded = mutableSetOf<AdConfigItemBean>()

    override fun check() = true

    override fun checkAd(data: AdConfigItemBean) = true

    override fun initAd(data: AdConfigItemBean, callback: IAdvertising.Callback): Boolean {
        loaded += data
        callback.loadSuccess(data)
        return true
    }

    override fun isLoaded(data: AdConfigItemBean) = data in loaded

    override fun show(data: AdConfigItemBean, callback: IAdvertising.Callback): Boolean {
        if (!loaded.remove(data)) return false
        callback.sendShowIn(data)
        Handler(Looper.getMainLooper()).post { callback.sendCloseIn(data) }
        return true
    }

    override fun removeCallback(data: AdConfigItemBean?, callback: IAdvertising.Callback?) {
    }
}
