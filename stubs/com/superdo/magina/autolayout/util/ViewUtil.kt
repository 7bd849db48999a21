// Stands in for ViewUtil of the magina layout-scaling library: paddings in design units, the screen being 1920 units along its long side.
package com.superdo.magina.autolayout.util

import android.view.View
import com.superdo.magina.autolayout.AutoLayout

object ViewUtil {
    @JvmStatic
    fun setPadding(view: View, left: Float, top: Float, right: Float, bottom: Float) {
        val unit = AutoLayout.getUnitSize()
        view.setPadding((left * unit).toInt(), (top * unit).toInt(), (right * unit).toInt(), (bottom * unit).toInt())
    }
}
