package com.jalnoren.plugin.startupview.video.callback

import android.media.MediaPlayer

/** What the splash's video player tells its page. */
interface VideoPlayCallback {
    fun onStart()

    fun onPause()

    fun onResume()

    fun onComplete()

    fun onError(mp: MediaPlayer, what: Int, extra: Int)

    fun onStop()
}
