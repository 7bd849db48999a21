// Stands in for AutoLayout of the magina layout-scaling library: the screen's size in pixels and its design unit, the screen being 1920 units along its long side.
package com.superdo.magina.autolayout

import android.content.res.Resources

object AutoLayout {
    private val metrics get() = Resources.getSystem().displayMetrics

    /** Pixels per design unit. */
    @JvmStatic
    fun getUnitSize() = getPhoneHeight() / 1920f

    @JvmStatic
    fun getScale() = getUnitSize()

    /** The screen's long side. */
    @JvmStatic
    fun getPhoneHeight() = maxOf(metrics.widthPixels, metrics.heightPixels)

    @JvmStatic
    fun getScreenWidth() = metrics.widthPixels

    @JvmStatic
    fun getScreenHeight() = metrics.heightPixels
}
