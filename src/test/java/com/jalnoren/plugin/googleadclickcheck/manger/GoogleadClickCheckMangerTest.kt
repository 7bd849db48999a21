package com.jalnoren.plugin.googleadclickcheck.manger

import android.os.Looper
import com.jalnoren.aiolos.Aiolos
import com.google.android.gms.ads.AdActivity
import com.ralbetec.jalnoren.Main
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GoogleadClickCheckMangerTest {
    private val events = Aiolos.getInstance().events
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun adClosedBackOnMainRecordsACloseUnlessItWasQuick() {
        val main = Robolectric.buildActivity(Main::class.java).setup()
        idle(1000)
        events.clear()

        main.pause()
        Robolectric.buildActivity(AdActivity::class.java).setup().pause()
        main.resume()
        idle(1000)

        main.pause()
        Robolectric.buildActivity(AdActivity::class.java).setup().also { Thread.sleep(600) }.pause()
        main.resume()
        idle(1000)
        assertEquals(listOf("[recordEvent, google_ad_click_close, google]"), events)
    }

    @Test
    fun adLeftToTheBackgroundRecordsAJump() {
        Robolectric.buildActivity(Main::class.java).setup().pause().stop()
        Robolectric.buildActivity(AdActivity::class.java).setup().also { Thread.sleep(600) }.pause().stop()
        idle(1000)
        assertEquals("[recordEvent, google_ad_click_jump_gp, google]", events.last())
    }
}
