// Stands in for the log proxy of the maker's base library: Android's log.
package com.ralbetec.jalnoren.base.proxy

import android.util.Log

object LogUtil {
    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
