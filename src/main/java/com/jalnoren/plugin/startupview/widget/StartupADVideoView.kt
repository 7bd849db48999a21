/*
 * Routes the splash video player's playback events to one VideoPlayCallback. setCallback connects
 * completion and error to the callback, and setVideoType starts the material manager's video only
 * for the VIDEO type. The start, pause, resume and release methods call the callback after the
 * player acts, so calls made before setCallback report nothing.
 */
package com.jalnoren.plugin.startupview.widget

import android.content.Context
import android.util.AttributeSet
import com.jalnoren.bean.ADMaterialType
import com.jalnoren.plugin.startupview.manager.MaterialManager
import com.jalnoren.plugin.startupview.video.callback.VideoPlayCallback
import com.jalnoren.plugin.videoview.view.BBVideoView

/** The splash's video player: plays the material's video and tells its callback what happens. */
class StartupADVideoView(context: Context, attrs: AttributeSet?) : BBVideoView(context, attrs, 0) {
    private var callback: VideoPlayCallback? = null

    fun setCallback(callback: VideoPlayCallback) {
        this.callback = callback
        setOnCompletionListener { callback.onComplete() }
        setOnErrorListener { mp, what, extra ->
            callback.onError(mp, what, extra)
            false
        }
    }

    /** Plays the material's video when the material is one. */
    fun setVideoType(type: ADMaterialType?) {
        if (type == ADMaterialType.VIDEO) {
            setVideoPath(MaterialManager.instance.getVideo())
            start()
        }
    }

    override fun start() {
        super.start()
        // Reported only when the player is actually playing afterwards; a start that leaves it not
        // playing sends no onStart.
        if (isPlaying) callback?.onStart()
    }

    override fun pause() {
        super.pause()
        callback?.onPause()
    }

    fun resume() {
        // Because start may already report onStart, a resume that plays sends onStart first, then
        // onResume.
        start()
        callback?.onResume()
    }

    fun release() {
        stopPlayback()
        callback?.onStop()
    }
}
