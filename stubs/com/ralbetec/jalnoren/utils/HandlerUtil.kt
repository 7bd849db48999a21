// Stands in for HandlerUtil of the maker's utilities library: tasks on the main thread.
package com.ralbetec.jalnoren.utils

import android.os.Handler
import android.os.Looper

object HandlerUtil {
    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun postTaskDelay(task: Runnable, delayMillis: Long) {
        handler.postDelayed(task, delayMillis)
    }

    /** Runs the task at once on the main thread, else posts it there. */
    @JvmStatic
    fun runOnUiThread(task: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else handler.post(task)
    }
}
