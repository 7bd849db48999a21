// Stands in for AppContextHolder of the maker's base library: the application, handed over by the app at start.
package com.ralbetec.jalnoren.base

import android.app.Application

object AppContextHolder {
    private lateinit var app: Application

    @JvmStatic
    fun getApp() = app

    @JvmStatic
    fun setApp(application: Application) {
        app = application
    }
}
