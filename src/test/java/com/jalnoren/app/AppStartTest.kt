/*
 * Checks the app's cold start from the manifest's launcher. It builds the splash from the real
 * launch intent and lets three seconds of main-looper time pass. It then builds the activity the
 * splash started and checks the app-level state: the open-game flag, the current activity and the
 * registered Interstitial plug-in.
 */
package com.jalnoren.app

import android.os.Looper
import com.jalnoren.plugin.interstitial.PluginInterstitial
import com.jalnoren.plugins.pao.BasePao
import com.ralbetec.jalnoren.Main
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun launcherOfTheManifestOpensMain() {
        val app = RuntimeEnvironment.getApplication()
        // The intent comes from the package manager rather than being built by hand, so this
        // checks the manifest's declared launcher; the !! fails the test if none is declared.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        // idleFor advances virtual time, so the splash's delayed start runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        val next = shadowOf(splash).nextStartedActivity
        assertEquals(Main::class.java.name, next.component!!.className)
        Robolectric.buildActivity(Main::class.java, next).setup()
        assertTrue(App.get().isOpenGame)
        assertEquals("com.ralbetec.jalnoren.Main", App.get().curActivity!!.localClassName)
        assertTrue(BasePao.getPlugin("Interstitial") is PluginInterstitial)
    }
}
