// Stands in for AutoLayout of the magina layout-scaling library: the screen's scale, the design being 1080 units on its short side.
package com.superdo.magina.autolayout

import android.content.res.Resources

object AutoLayout {
    /** Pixels per design unit. */
    @JvmStatic
    fun getScale() = Resources.getSystem().displayMetrics.let { minOf(it.widthPixels, it.heightPixels) / 1080f }
}
