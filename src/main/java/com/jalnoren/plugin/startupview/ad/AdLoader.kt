/*
 * Plays a splash material's audio asynchronously, and the splash can pause and resume it with its
 * screen.
 */
package com.jalnoren.plugin.startupview.ad

import android.media.MediaPlayer
import com.jalnoren.plugin.startupview.manager.MaterialManager

/** Plays the audio of the splash material with the given ad id; its end closes the splash. */
class AdLoader {
    interface AdLoadListener {
        fun onClose()

        fun onLoaded()
    }

    var listener: AdLoadListener? = null
    private var player: MediaPlayer? = null
    private var prepared = false
    /**
     * Pausing can come before preparation ends; MediaPlayer must not be paused or started before
     * it is prepared, so both flags are kept.
     */
    private var paused = false

    fun start(adId: String?) {
        player = MediaPlayer().apply {
            setDataSource(MaterialManager.instance.getAudio(adId))
            setOnPreparedListener {
                prepared = true
                // If the splash paused during preparation, playback waits for resume().
                if (!paused) it.start()
                listener?.onLoaded()
            }
            setOnCompletionListener { listener?.onClose() }
            setOnErrorListener { _, _, _ ->
                listener?.onClose()
                // Returning true marks the error handled, so MediaPlayer does not also call the
                // completion listener.
                true
            }
            prepareAsync()
        }
    }

    fun pause() {
        paused = true
        if (prepared) player?.pause()
    }

    fun resume() {
        if (paused && prepared) player?.start()
        paused = false
    }

    fun release() {
        player?.release()
        player = null
    }
}
