// Stands in for AutoLayoutUtil of the magina layout-scaling library: design units, the screen being 1920 units along its long side, in pixels.
package com.superdo.magina.autolayout.util

import com.superdo.magina.autolayout.AutoLayout

object AutoLayoutUtil {
    @JvmStatic
    fun getScaledSize(size: Int) = (size * AutoLayout.getUnitSize()).toInt()
}
