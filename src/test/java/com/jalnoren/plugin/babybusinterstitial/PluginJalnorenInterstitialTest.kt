/*
 * Exercises the JalnorenInterstitial ad plug-in through the IAdvertising contract. Events records
 * each callback as a word in call order. waitUntil pumps the main looper until a load answer
 * arrives, and shownInterstitial reaches into the latest dialog for the image and close button to
 * tap. The tests rely on state the plug-in keeps between calls: an ad shown earlier reports to the
 * callback last passed to show, and removeCallback drops the result of a load still in flight.
 */
package com.jalnoren.plugin.babybusinterstitial

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.interfaces.IAdvertising
import com.jalnoren.plugin.babybusinterstitial.controller.InterstitialController
import com.jalnoren.plugins.pao.BasePao
import com.ralbetec.jalnoren.Main
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Idles the main looper until the ad server's answer has arrived. */
fun waitUntil(done: () -> Boolean) {
    // At most 500 rounds with a 10 ms real sleep each, so roughly five seconds plus idle time,
    // before the test fails. Real sleep lets work on other threads post its result to the looper.
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        // done is checked after idling, so a result posted to the looper is seen in the same
        // round.
        if (done()) return
        Thread.sleep(10)
    }
    fail("timed out")
}

/** The interstitial shown last: its image (child 0) and close button (child 1). */
fun shownInterstitial() = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup

/**
 * Only the callbacks the tests assert on append to list; sendUmAdKey adds nothing, so it never
 * appears in the expected sequences.
 */
class Events : IAdvertising.Callback {
    val list = mutableListOf<String>()
    override fun loadSuccess(data: AdConfigItemBean?) { list += "loaded" }
    override fun loadFailure(data: AdConfigItemBean?, errorMsg: String?) { list += "failed" }
    override fun sendUmAdKey(data: AdConfigItemBean?, code: String?) {}
    override fun sendShowIn(data: AdConfigItemBean?) { list += "shown" }
    override fun sendClickIn(data: AdConfigItemBean?) { list += "clicked" }
    override fun sendCloseIn(data: AdConfigItemBean?) { list += "closed" }
}

@RunWith(RobolectricTestRunner::class)
class PluginJalnorenInterstitialTest {

    private val plugin = BasePao.getPlugin("JalnorenInterstitial") as PluginJalnorenInterstitial
    /**
     * Type "2" is the config checkAd accepts; rules() shows type "1" being rejected.
     */
    private val own = AdConfigItemBean("JalnorenInterstitial", "2")

    @Test
    fun loadsShowsAndReportsClickAndClose() {
        val main = Robolectric.buildActivity(Main::class.java).setup().get()
        val events = Events()
        // initAd answers false here even though the load later succeeds, so success is only seen
        // through loadSuccess, hence the wait.
        assertFalse(plugin.initAd(own, events))
        waitUntil { events.list.isNotEmpty() }
        assertTrue(plugin.isLoaded(own))
        assertTrue(plugin.show(own, events))
        shownInterstitial().getChildAt(0).performClick()
        // Tapping the image makes Main start an ACTION_VIEW intent, which shadowOf(main) captures.
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).nextStartedActivity.action)
        shownInterstitial().getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("loaded", "shown", "clicked", "closed"), events.list)
    }

    @Test
    fun rules() {
        val wrong = AdConfigItemBean("JalnorenInterstitial", "1")
        assertTrue(plugin.checkAd(own))
        assertFalse(plugin.checkAd(wrong))
        val failed = Events()
        // The refused config fails at once: loadFailure has already been called when initAd
        // returns, so no waiting is needed before the check.
        assertFalse(plugin.initAd(wrong, failed))
        assertEquals(listOf("failed"), failed.list)

        // show without a loaded ad fails, yet the ad shown before now reports to the new callback
        Robolectric.buildActivity(Main::class.java).setup()
        val first = Events()
        plugin.initAd(own, first)
        waitUntil { first.list.isNotEmpty() }
        assertTrue(plugin.show(own, first))
        val second = Events()
        // Nothing is loaded now, so this show returns false. The dialog from the first show stays
        // up, and its close is reported to second, not first.
        assertFalse(plugin.show(own, second))
        shownInterstitial().getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("closed"), second.list)

        // after removeCallback the load's result is dropped
        val dropped = Events()
        plugin.initAd(own, dropped)
        // Called with both arguments null; the test expects the pending load's result to reach no
        // callback.
        plugin.removeCallback(null, null)
        // Waits on the controller's own loaded flag, since dropped never gets an event to wait
        // for.
        waitUntil { InterstitialController.instance.isLoaded }
        assertEquals(listOf<String>(), dropped.list)
    }
}
