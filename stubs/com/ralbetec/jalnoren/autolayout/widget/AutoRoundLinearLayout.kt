// Stands in for AutoRoundLinearLayout of the maker's layout-scaling widgets: a LinearLayout with round corners.
package com.ralbetec.jalnoren.autolayout.widget

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.LinearLayout

open class AutoRoundLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /** Sets up a layout made in code: its children are clipped to its round corners. */
    fun init(context: Context, attrs: AttributeSet?) {
        clipToOutline = true
    }

    /** Corner radius in pixels. */
    fun setRound(radius: Float) {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
    }
}
