// Stands in for BBHelper of the maker's base library: the application context.
package com.ralbetec.jalnoren.base

import android.content.Context

object BBHelper {
    @JvmStatic
    fun getAppContext(): Context = AppContextHolder.getApp()
}
