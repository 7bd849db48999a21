package com.jalnoren.plugin.startupview.splash

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/** Runs its action once the splash's time has run out on the main thread; paused time does not count. */
class CountdownTask(private val action: () -> Unit) {
    private val handler = Handler(Looper.getMainLooper())
    private val task = Runnable {
        endAt = 0
        action()
    }

    /** When the action runs, 0 while none is due. */
    private var endAt = 0L

    /** The time left while paused, 0 when not paused. */
    private var left = 0L

    fun start() = schedule(DURATION)

    fun pause() {
        if (endAt > 0) {
            left = (endAt - SystemClock.uptimeMillis()).coerceAtLeast(1)
            endAt = 0
            handler.removeCallbacks(task)
        }
    }

    fun resume() {
        if (left > 0) schedule(left)
    }

    private fun schedule(delay: Long) {
        left = 0
        endAt = SystemClock.uptimeMillis() + delay
        handler.removeCallbacks(task)
        handler.postDelayed(task, delay)
    }

    companion object {
        const val DURATION = 3000L
    }
}
