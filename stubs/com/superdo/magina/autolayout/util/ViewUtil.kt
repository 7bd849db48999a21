// Stands in for ViewUtil of the magina layout-scaling library: paddings in design units, the screen being 1920 units high.
package com.superdo.magina.autolayout.util

import android.view.View

object ViewUtil {
    @JvmStatic
    fun setPadding(view: View, left: Float, top: Float, right: Float, bottom: Float) {
        val unit = view.resources.displayMetrics.heightPixels / 1920f
        view.setPadding((left * unit).toInt(), (top * unit).toInt(), (right * unit).toInt(), (bottom * unit).toInt())
    }
}
