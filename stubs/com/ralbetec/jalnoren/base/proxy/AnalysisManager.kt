// Stands in for the analytics proxy of the maker's base library: each event with its values goes to the log.
package com.ralbetec.jalnoren.base.proxy

import android.util.Log

object AnalysisManager {
    @JvmStatic
    fun recordEvent(key: String, vararg values: String?) {
        Log.i("AnalysisManager", key + values.joinToString(", ", " (", ")"))
    }
}
