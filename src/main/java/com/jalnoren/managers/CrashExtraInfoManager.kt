package com.jalnoren.managers

/**
 * What a crash report carries besides the stack: the app's state by key.
 */
object CrashExtraInfoManager {
    val extraInfo = mutableMapOf<String, String>()

    fun setExtraInfo(key: String, value: String) {
        extraInfo[key] = value
    }
}
