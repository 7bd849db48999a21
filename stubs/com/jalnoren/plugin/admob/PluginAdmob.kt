// Stand-in for the AdMob ad network (its SDK and plug-in), for interstitials and rewarded videos: every ad loads, and plays through to its end (the reward) when shown.
package com.jalnoren.plugin.admob

import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.interfaces.IAdvertising

class PluginAdmob : IAdvertising {

    private var loaded: AdConfigItemBean? = null

    override fun check() = true

    override fun checkAd(data: AdConfigItemBean) = true

    override fun initAd(data: AdConfigItemBean, callback: IAdvertising.Callback): Boolean {
        loaded = data
        callback.loadSuccess(data)
        return true
    }

    override fun isLoaded(data: AdConfigItemBean) = loaded === data

    override fun show(data: AdConfigItemBean, callback: IAdvertising.Callback): Boolean {
        if (loaded !== data) return false
        loaded = null
        callback.sendShowIn(data)
        callback.sendCloseIn(data)
        return true
    }

    override fun removeCallback(data: AdConfigItemBean?, callback: IAdvertising.Callback?) {
    }
}
