/*
 * Follows a pushed link from the splash into the game. The link arrives as the splash's open_url
 * extra, is taken off its intent, and reaches PlatformSystem.protocols only after a Main activity
 * exists. That list is reached through a static reference and is cleared at the start of each
 * test, so earlier deliveries don't count.
 */
package com.jalnoren.plugin.fcmpush

import android.content.Intent
import android.os.Looper
import com.jalnoren.app.SplashActivity
import com.jalnoren.bbmodule.system.jni.PlatformSystem
import com.jalnoren.plugin.babybusinterstitial.waitUntil
import com.ralbetec.jalnoren.Main
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PluginFcmPushTest {
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun launch(url: String) =
        Robolectric.buildActivity(SplashActivity::class.java, Intent().putExtra("open_url", url)).setup().get()

    @Test
    fun pushedUrlReachesTheGameOnceItIsOpenAndTheStatusIsReported() {
        PlatformSystem.protocols.clear()
        val splash = launch("game://shop")
        // After the splash reads the extra, the extra holds an empty string.
        assertEquals("", splash.intent.getStringExtra("open_url"))
        idle(3)
        assertTrue(PlatformSystem.protocols.isEmpty())

        Robolectric.buildActivity(Main::class.java).setup()
        idle(1)
        // single() requires exactly one delivery; each delivery is an array, here the link
        // followed by "4".
        assertEquals(listOf("game://shop", "4"), PlatformSystem.protocols.single().toList())

        // No Google Play services here: the token request fails, and that is reported.
        fun status() = ShadowLog.getLogsForTag("SDK").map { it.msg }.filter { it.startsWith("firebase_messaging") }
        waitUntil { status().isNotEmpty() }
        // The status line is logged under the SDK tag and must be exactly this failure entry.
        assertEquals(listOf("firebase_messaging 20.1.0: 失败"), status())
    }

    @Test
    fun pushedUrlAfterTheGameClosedWaitsForItToOpenAgain() {
        PlatformSystem.protocols.clear()
        // Main is built and then torn down first, so the game has opened once and closed before
        // the push arrives.
        Robolectric.buildActivity(Main::class.java).setup().apply { get().finish() }.pause().stop().destroy()
        launch("game://shop")
        idle(3)
        assertTrue(PlatformSystem.protocols.isEmpty())
        Robolectric.buildActivity(Main::class.java).setup()
        idle(1)
        assertEquals("game://shop", PlatformSystem.protocols.single()[0])
    }

    @Test
    fun pushedUrlGivesUpWhenTheGameDoesNotOpen() {
        PlatformSystem.protocols.clear()
        launch("game://shop")
        // After 20 seconds with no game, the link is dropped: a Main opened afterwards receives
        // nothing.
        idle(20)
        Robolectric.buildActivity(Main::class.java).setup()
        idle(5)
        assertTrue(PlatformSystem.protocols.isEmpty())
    }
}
