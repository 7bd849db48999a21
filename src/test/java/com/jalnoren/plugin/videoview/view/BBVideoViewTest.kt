/*
 * Checks BBVideoView playback with clip lengths fixed through ShadowMediaPlayer. A play count
 * makes the clip repeat before one completion is reported. A pause asked for before preparation
 * holds. A failed asset copy to the SD card leaves no file behind.
 */
package com.jalnoren.plugin.videoview.view

import android.os.Looper
import com.jalnoren.app.App
import com.jalnoren.utils.SDCardUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BBVideoViewTest {

    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun replaysForItsPlayCountAndKeepsAPauseAskedBeforePreparation() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val view = BBVideoView(RuntimeEnvironment.getApplication())
        view.surfaceCreated(view.holder)
        var completed = 0
        view.setOnCompletionListener { completed++ }
        view.setPlayCount(3)
        view.setVideoDataPath("/sdcard/a.mp4")
        view.start()
        // Three plays of a 1000 ms clip: no completion at 2900 ms and exactly one at 3100 ms, so
        // the listener fires once per full play count, not once per play.
        idleFor(2900)
        assertEquals(0, completed)
        idleFor(200)
        assertEquals(1, completed)

        view.setVideoDataPath("/sdcard/b.mp4")
        view.start()
        // pause comes straight after start, before preparation finishes, and the view is still not
        // playing a second later.
        view.pause()
        idleFor(1000)
        assertFalse(view.isPlaying)
    }

    @Test
    fun anAssetCopyThatFailsLeavesNoFileSoTheNextOpenCopiesAgain() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        App.copySdcard = true
        val view = BBVideoView(RuntimeEnvironment.getApplication())
        var errors = 0
        view.setOnErrorListener { _, _, _ -> errors++; true }
        view.surfaceCreated(view.holder)
        view.setVideoAssetsPath("intro.mp4")
        // With copySdcard on, both the first open and reopen fail, giving two errors. The flag is
        // switched off again before the checks.
        view.reopen()
        App.copySdcard = false
        assertEquals(2, errors)
        // No file is left at the SD card path, so the second open had no leftover copy to use.
        assertFalse(File(SDCardUtil.getSDPATH() + SDCardUtil.JALNOREN_PATH + "intro.mp4").exists())
    }
}
