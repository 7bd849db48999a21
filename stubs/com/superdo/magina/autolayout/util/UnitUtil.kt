// Stands in for UnitUtil of the magina layout-scaling library: design units to pixels.
package com.superdo.magina.autolayout.util

import com.superdo.magina.autolayout.AutoLayout

object UnitUtil {
    @JvmStatic
    fun toPx(units: Float) = (units * AutoLayout.getScale()).toInt()

    /** A text size in design units, in pixels. */
    @JvmStatic
    fun toTextPx(units: Int) = units * AutoLayout.getScale()
}
