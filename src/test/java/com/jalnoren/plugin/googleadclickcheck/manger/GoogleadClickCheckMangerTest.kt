/*
 * Checks how returns from an AdMob ad screen are recorded as Aiolos events. showAd loads and shows
 * an interstitial through the Interstitial plug-in, and adScreen builds the AdActivity the app
 * started. tap then clicks that screen's ad or its close. In the first test, Main's pause and
 * resume bracket each ad, and the events list is compared as strings.
 */
package com.jalnoren.plugin.googleadclickcheck.manger

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import com.google.android.gms.ads.AdActivity
import com.jalnoren.aiolos.Aiolos
import com.jalnoren.app.App
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.plugin.interstitial.PluginInterstitial
import com.jalnoren.plugins.pao.BasePao
import com.ralbetec.jalnoren.Main
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** The AdMob ad screen that an ad network started last. */
fun adScreen(): ActivityController<AdActivity> =
    Robolectric.buildActivity(AdActivity::class.java, shadowOf(App.get()).nextStartedActivity).setup()

/** Taps the ad screen's ad (0) or its close (1). */
fun ActivityController<AdActivity>.tap(index: Int) =
    apply { get().findViewById<ViewGroup>(android.R.id.content).getChildAt(index).performClick() }

@RunWith(RobolectricTestRunner::class)
class GoogleadClickCheckMangerTest {
    private val events = Aiolos.getInstance().events
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** An AdMob interstitial shown through the game's Interstitial plug-in. */
    private fun showAd(): ActivityController<AdActivity> {
        val ads = BasePao.getPlugin("Interstitial") as PluginInterstitial
        ads.initInterstitialAd(1, listOf(AdConfigItemBean("Admob", "2")), false)
        ads.showNative()
        return adScreen()
    }

    @Test
    fun adClosedBackOnMainRecordsACloseUnlessItWasQuick() {
        val main = Robolectric.buildActivity(Main::class.java).setup()
        idle(1000)
        // Startup events from Main are cleared, so only the records caused by the ads are
        // compared.
        events.clear()

        main.pause()
        // Closed with back at once. The expected list holds a single close, so this quick close
        // records nothing.
        showAd().apply { get().onBackPressed() }.pause()
        main.resume()
        idle(1000)

        main.pause()
        // The ad is held for 600 ms of real time before its close is tapped; this is the case that
        // records google_ad_click_close.
        showAd().also { Thread.sleep(600) }.tap(1).pause()
        main.resume()
        idle(1000)
        assertEquals(listOf("[recordEvent, google_ad_click_close, google]"), events)
    }

    @Test
    fun adLeftToTheBackgroundRecordsAJump() {
        Robolectric.buildActivity(Main::class.java).setup().pause().stop()
        // Main is already stopped, so the ad click leaves the app in the background; the tap
        // starts an ACTION_VIEW intent.
        val ad = showAd().also { Thread.sleep(600) }.tap(0)
        assertEquals(Intent.ACTION_VIEW, shadowOf(App.get()).nextStartedActivity.action)
        ad.pause().stop()
        idle(1000)
        // Stopping the ad screen after the click records a jump event as the latest entry.
        assertEquals("[recordEvent, google_ad_click_jump_gp, google]", events.last())
    }
}
