// Stands in for the magina layout-scaling library's obfuscated class b: design units to pixels.
package com.superdo.magina.autolayout.util

import com.superdo.magina.autolayout.AutoLayout

object b {
    @JvmStatic
    fun a(units: Float) = units * AutoLayout.getScale()

    @JvmStatic
    fun static_(units: Int) = (units * AutoLayout.getScale()).toInt()
}
