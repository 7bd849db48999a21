// Stands in for NetUtil of the maker's utilities library: whether a network is connected.
package com.ralbetec.jalnoren.utils

import android.content.Context
import android.net.ConnectivityManager
import com.ralbetec.jalnoren.base.AppContextHolder

object NetUtil {
    @JvmStatic
    fun isNetActive(): Boolean {
        val manager = AppContextHolder.getApp().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
