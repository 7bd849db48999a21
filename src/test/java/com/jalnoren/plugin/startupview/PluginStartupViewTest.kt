/*
 * Drives the splash screen's material logic through its launcher activity. launch points AdServer
 * at a JSON answer file, resets MaterialManager, fixes media length at 5 s and builds
 * SplashActivity. defaultMaterial restores both after each test, so later tests see the default
 * answer. Tests advance virtual time and read AdServer.reports and the splash's next started
 * activity. That shows which material appears and what ends the splash: the countdown, the end of
 * the audio or video, a third-party close or an error dialog.
 */
package com.jalnoren.plugin.startupview

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.jalnoren.app.App
import com.jalnoren.app.SplashActivity
import com.jalnoren.plugin.startupview.manager.MaterialManager
import com.jalnoren.plugin.startupview.widget.StartupADVideoView
import com.ralbetec.jalnoren.Main
import com.ralbetec.jalnoren.baseservice.AdServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PluginStartupViewTest {

    /** The launcher, with the ad server answering from this file and media of 5 s. */
    private fun launch(file: String): ActivityController<SplashActivity> {
        // Set before the reset and the build, so the splash created next gets this file's
        // material.
        AdServer.splash = file
        MaterialManager.instance.reset()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(5000, 0) }
        return Robolectric.buildActivity(SplashActivity::class.java).setup()
    }

    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Gives null while the splash has started nothing. nextStartedActivity also removes the intent
     * it returns, so a second call gives null again; the last check of the pause test relies on
     * this.
     */
    private fun next(splash: ActivityController<*>) = shadowOf(splash.get()).nextStartedActivity?.component?.className

    private fun visibility(splash: ActivityController<*>, id: Int) = splash.get().findViewById<View>(id).visibility

    @After
    fun defaultMaterial() {
        AdServer.splash = "splash_default.json"
        MaterialManager.instance.reset()
    }

    @Test
    fun imageMaterialShowsWithItsAdTipAndTheCountdownOpensMain() {
        val splash = launch("splash_image.json")
        assertEquals(View.VISIBLE, visibility(splash, R.id.bgIv))
        assertEquals(View.VISIBLE, visibility(splash, R.id.adTipIv))
        // Showing the image material reports "page 2: 2 ad-image", and a tap on bgIv reports a
        // click with the same name.
        assertEquals("page 2: 2 ad-image", AdServer.reports.last())
        splash.get().findViewById<View>(R.id.bgIv).performClick()
        assertEquals("click ad-image", AdServer.reports.last())

        // The image material adds no time: after 3000 ms the countdown has started Main.
        idleFor(3000)
        assertEquals(Main::class.java.name, next(splash))
    }

    @Test
    fun imageTheServerCannotGiveIsLeftOutAndTheCountdownOpensMain() {
        val splash = launch("splash_missing_image.json")
        idleFor(500)
        // The missing image leaves bgIv without a drawable, and the countdown still starts Main at
        // 3000 ms in total.
        assertNull(splash.get().findViewById<ImageView>(R.id.bgIv).drawable)
        idleFor(2500)
        assertEquals(Main::class.java.name, next(splash))
    }

    @Test
    fun withoutMaterialTheCountdownClosesOnceLessThePausedTime() {
        val splash = launch("splash_default.json")
        assertEquals(View.VISIBLE, visibility(splash, R.id.logoIv))
        assertEquals("page 2: 3 null", AdServer.reports.last())

        // Worked timing: 1000 ms run, then 10000 ms paused do not count. After resume, 1900 ms
        // makes 2900 ms of running time, still short. Another 200 ms passes 3000 ms, so Main
        // starts once, and a further 10000 ms starts nothing more.
        idleFor(1000)
        splash.pause()
        idleFor(10000)
        assertNull(next(splash))
        splash.resume()
        idleFor(1900)
        assertNull(next(splash))
        idleFor(200)
        assertEquals(Main::class.java.name, next(splash))
        idleFor(10000)
        assertNull(next(splash))
    }

    @Test
    fun leavingTheSplashWhileTheCountdownRunsOpensNoMain() {
        val splash = launch("splash_default.json")
        idleFor(1000)
        // Destroying the splash mid-countdown means no Main is started, even 10 s later.
        splash.pause().stop().destroy()
        idleFor(10000)
        assertNull(next(splash))
    }

    @Test
    fun audioMaterialClosesWhenItsAudioEndsNotByTheCountdown() {
        val splash = launch("splash_image_audio.json")
        // The audio lasts 5000 ms from launch's media info, so at 4000 ms, already past the 3 s
        // countdown, nothing has started; Main starts once the audio ends.
        idleFor(4000)
        assertNull(next(splash))
        idleFor(1000)
        assertEquals(Main::class.java.name, next(splash))
    }

    @Test
    fun thirdPartyAdTakesTheSplashAndItsCloseOpensMain() {
        // Each pair gives the answer file and the ly_app flag. Both are expected to report a "page
        // 2: 4 " page and to start Main between 2900 and 3000 ms.
        for ((file, ly) in listOf("splash_third_party.json" to false, "splash_image.json" to true)) {
            App.get().METADATA.putBoolean("ly_app", ly)
            val splash = launch(file)
            assertTrue(AdServer.reports.last().startsWith("page 2: 4 "))
            idleFor(2900)
            assertNull(next(splash))
            idleFor(100)
            assertEquals(Main::class.java.name, next(splash))
        }
    }

    @Test
    fun privacyEntryOnlyOnDomesticBuilds() {
        assertEquals(View.VISIBLE, visibility(launch("splash_default.json"), R.id.privateAgreementIv))
        // The first launch uses the default metadata and shows the entry; setting
        // international_app on App's METADATA hides it on the next launch.
        App.get().METADATA.putBoolean("international_app", true)
        assertEquals(View.GONE, visibility(launch("splash_default.json"), R.id.privateAgreementIv))
    }

    @Test
    fun videoMaterialPlaysAndItsCompletionOpensMain() {
        lateinit var player: ShadowMediaPlayer
        // The create listener captures the shadow of the player the video view makes, so its
        // source URI can be checked.
        ShadowMediaPlayer.setCreateListener { _, shadow -> player = shadow }
        val splash = launch("splash_video.json")
        val video = splash.get().findViewById<StartupADVideoView>(R.id.videoView)
        // Robolectric makes no surface, so the test calls surfaceCreated itself to let playback
        // begin; idleFor(0) runs the tasks already posted.
        video.surfaceCreated(video.holder)
        idleFor(0)
        assertEquals(true, video.isPlaying)
        assertEquals("https://ads.example.com/splash/ad_video.mp4", player.sourceUri.toString())
        splash.get().findViewById<View>(R.id.videoViewLL).performClick()
        assertEquals("click ad-video", AdServer.reports.last())

        // The video lasts 5000 ms, so its completion, not the countdown, starts Main.
        idleFor(5000)
        assertEquals(Main::class.java.name, next(splash))
    }

    @Test
    fun videoThatCannotPlayShowsTheErrorDialogWhoseButtonOpensMain() {
        val splash = launch("splash_video.json")
        // Set after launch, so only the video's player gets no media info. The test expects this
        // to end in an alert whose positive button starts Main.
        ShadowMediaPlayer.setMediaInfoProvider { null }
        val video = splash.get().findViewById<StartupADVideoView>(R.id.videoView)
        video.surfaceCreated(video.holder)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleFor(0)
        assertEquals(Main::class.java.name, next(splash))
    }
}
