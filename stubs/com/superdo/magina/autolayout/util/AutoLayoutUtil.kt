// Stands in for AutoLayoutUtil of the magina layout-scaling library: design units, the screen being 1920 units high, in pixels.
package com.superdo.magina.autolayout.util

import android.content.res.Resources

object AutoLayoutUtil {
    @JvmStatic
    fun getScaledSize(size: Int) = (size * Resources.getSystem().displayMetrics.heightPixels / 1920f).toInt()
}
