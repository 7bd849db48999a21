// Stands in for LanguageUtil of the maker's utilities library: the device's language, "zht" for traditional Chinese.
package com.ralbetec.jalnoren.utils

import java.util.Locale

object LanguageUtil {
    @JvmStatic
    fun getLanguage(): String {
        val locale = Locale.getDefault()
        val traditional = locale.script == "Hant" || locale.country in setOf("TW", "HK", "MO")
        return if (locale.language == "zh" && traditional) "zht" else locale.language
    }
}
