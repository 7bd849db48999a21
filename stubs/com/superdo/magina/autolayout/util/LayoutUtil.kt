// Stands in for LayoutUtil of the magina layout-scaling library: sizes views in design units, the screen being 1920 units along its long side.
package com.superdo.magina.autolayout.util

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.superdo.magina.autolayout.AutoLayout

object LayoutUtil {
    /** Size and margins (left, top, right, bottom) of a RelativeLayout child in design units; a size of 0 keeps the layout's own. */
    @JvmStatic
    @JvmOverloads
    fun adapterView4RL(view: View?, width: Float, height: Float, left: Float = 0f, top: Float = 0f, right: Float = 0f, bottom: Float = 0f) {
        view ?: return
        val unit = AutoLayout.getUnitSize()
        val lp = view.layoutParams as RelativeLayout.LayoutParams
        if (width != 0f) lp.width = (width * unit).toInt()
        if (height != 0f) lp.height = (height * unit).toInt()
        lp.setMargins((left * unit).toInt(), (top * unit).toInt(), (right * unit).toInt(), (bottom * unit).toInt())
        view.layoutParams = lp
    }

    /** Text size in design units. */
    @JvmStatic
    fun adapterTextSize(view: TextView?, size: Int) {
        view?.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * AutoLayout.getUnitSize())
    }

    /** Size in pixels; a size of 0 keeps the layout's own. */
    @JvmStatic
    fun setSize(view: View, width: Int, height: Int) {
        val lp = view.layoutParams
        if (width != 0) lp.width = width
        if (height != 0) lp.height = height
        view.layoutParams = lp
    }

    /** Margins (left, top, right, bottom) and size in pixels; a size of 0 keeps the layout's own. */
    @JvmStatic
    fun setLayout(view: View, left: Int, top: Int, right: Int, bottom: Int, width: Int, height: Int) {
        (view.layoutParams as ViewGroup.MarginLayoutParams).setMargins(left, top, right, bottom)
        setSize(view, width, height)
    }
}
