// Stands in for ToastUtil of the maker's utilities library: Android's toast.
package com.ralbetec.jalnoren.utils

import android.widget.Toast
import com.ralbetec.jalnoren.base.AppContextHolder

object ToastUtil {
    @JvmStatic
    fun showToastShort(resId: Int) {
        Toast.makeText(AppContextHolder.getApp(), resId, Toast.LENGTH_SHORT).show()
    }
}
