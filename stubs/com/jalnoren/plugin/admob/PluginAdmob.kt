// Stand-in for the AdMob ad network (its SDK and plug-in), for interstitials and rewarded videos: every ad loads, and is shown in the SDK's ad screen, AdActivity; leaving that screen closes the ad (for a rewarded video, its reward).
package com.jalnoren.plugin.admob

import android.content.Intent
import com.google.android.gms.ads.AdActivity
import com.jalnoren.app.App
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
        AdActivity.onClick = { callback.sendClickIn(data) }
        AdActivity.onClose = { callback.sendCloseIn(data) }
        App.get().startActivity(Intent(App.get(), AdActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        callback.sendShowIn(data)
        return true
    }

    override fun removeCallback(data: AdConfigItemBean?, callback: IAdvertising.Callback?) {
    }
}
