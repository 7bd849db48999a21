/*
 * Checks the GoogleAnalytics plug-in through the hits its tracker keeps. App start hands the app
 * instance id to Aiolos, and each resumed activity sends a screenview named by its class.
 * sendEvent and setScreenName treat empty input differently.
 */
package com.jalnoren.plugin.googleanalytics

import android.app.Activity
import android.os.Looper
import com.jalnoren.aiolos.Aiolos
import com.jalnoren.app.App
import com.jalnoren.plugins.pao.BasePao
import com.google.android.gms.analytics.GoogleAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PluginGoogleAnalyticsTest {
    /**
     * Hits are read from the tracker with the id UA-12345678-1; the !! fails the test if that
     * tracker was never created.
     */
    private fun hits() = GoogleAnalytics.getInstance(App.get()).trackers["UA-12345678-1"]!!.hits

    @Test
    fun instanceIdGoesToAiolosAndResumedScreensAreSent() {
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(Aiolos.getInstance().events.last().startsWith("[setGoogleAppInstanceId, "))

        Robolectric.buildActivity(Activity::class.java).setup()
        assertEquals(mapOf("&t" to "screenview", "&tid" to "UA-12345678-1", "&cd" to "android.app.Activity"), hits().last())
    }

    @Test
    fun emptyActionIsSentAsPlaceholderAndEmptyScreenNameIsSkipped() {
        val plugin = BasePao.getPlugin("GoogleAnalytics") as PluginGoogleAnalytics
        plugin.sendEvent("game", "")
        // An empty action still goes out, as "11111" in the &ea field.
        assertEquals("11111", hits().last()["&ea"])

        val sent = hits().size
        plugin.setScreenName("")
        // An empty screen name sends no hit at all, so the count is unchanged.
        assertEquals(sent, hits().size)
    }
}
