/*
 * Checks PluginInterstitial, which takes ad networks by name from BasePao's registry in the order
 * of its config list. The first test loads the app's own interstitial, which is shown only while a
 * network is active; a close then starts the next load. The second registers a network that always
 * fails and expects the plug-in to move on to the next entry.
 */
package com.jalnoren.plugin.interstitial

import android.net.ConnectivityManager
import android.os.Looper
import com.jalnoren.app.App
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.interfaces.IAdvertising
import com.jalnoren.plugin.babybusinterstitial.shownInterstitial
import com.jalnoren.plugin.babybusinterstitial.waitUntil
import com.jalnoren.plugins.pao.BasePao
import com.ralbetec.jalnoren.Main
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PluginInterstitialTest {

    private val plugin = BasePao.getPlugin("Interstitial") as PluginInterstitial

    @Test
    fun ownInterstitialLoadsShowsOnlineOnlyAndItsCloseLoadsTheNext() {
        Robolectric.buildActivity(Main::class.java).setup()
        plugin.initInterstitialAd(1, listOf(AdConfigItemBean("JalnorenInterstitial", "2")), false)
        waitUntil { plugin.isLoaded }

        val manager = App.get().getSystemService(ConnectivityManager::class.java)
        val online = manager.activeNetworkInfo
        val network = shadowOf(manager)
        // With no active network, showNative shows no dialog and keeps the loaded ad for later.
        network.setActiveNetworkInfo(null)
        plugin.showNative()
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(plugin.isLoaded)

        network.setActiveNetworkInfo(online)
        plugin.showNative()
        // Showing uses up the ad, so isLoaded stays false until a close starts the next load.
        assertFalse(plugin.isLoaded)
        shownInterstitial().getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // This final wait passes only if closing the dialog started a new load.
        waitUntil { plugin.isLoaded }
    }

    @Test
    fun aFailingAdFallsThroughToTheNext() {
        // register puts this network under the name "Failing" in the same registry getPlugin
        // reads, so the config list below can name it.
        BasePao.register("Failing", object : IAdvertising {
            override fun check() = true
            override fun checkAd(data: AdConfigItemBean) = true
            override fun initAd(data: AdConfigItemBean, callback: IAdvertising.Callback): Boolean {
                callback.loadFailure(data, "no fill")
                return false
            }
            override fun isLoaded(data: AdConfigItemBean) = false
            override fun show(data: AdConfigItemBean, callback: IAdvertising.Callback) = false
            override fun removeCallback(data: AdConfigItemBean?, callback: IAdvertising.Callback?) {}
        })
        // Failing calls loadFailure before initAd returns. isLoaded being true without any waiting
        // shows the plug-in went on to the Admob entry.
        plugin.initInterstitialAd(1, listOf(AdConfigItemBean("Failing", "2"), AdConfigItemBean("Admob", "2")), false)
        assertTrue(plugin.isLoaded)
    }
}
