// Stands in for AutoLayout of the magina layout-scaling library: the screen's scale, the screen being 1920 design units along its long side.
package com.superdo.magina.autolayout

import android.content.res.Resources

object AutoLayout {
    /** Pixels per design unit. */
    @JvmStatic
    fun getScale() = Resources.getSystem().displayMetrics.let { maxOf(it.widthPixels, it.heightPixels) / 1920f }
}
