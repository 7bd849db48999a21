// Stands in for NotchScreenUtil of the maker's base-service library: the display's notch.
package com.ralbetec.jalnoren.baseservice.utils

import android.content.Context
import android.os.Build
import android.view.WindowManager

object NotchScreenUtil {
    @JvmStatic
    fun hasNotch(context: Context) = getNotchSize(context) > 0

    /** The notch's depth in pixels: the largest safe inset of the display's cutout, 0 without one. */
    @JvmStatic
    fun getNotchSize(context: Context): Int {
        if (Build.VERSION.SDK_INT < 29) return 0
        val cutout = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.cutout ?: return 0
        return maxOf(cutout.safeInsetLeft, cutout.safeInsetTop, cutout.safeInsetRight, cutout.safeInsetBottom)
    }
}
