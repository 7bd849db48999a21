package com.ralbetec.jalnoren.eshop.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager

/**
 * Sizes for the shop's grids.
 */
object GridUtils {
    fun isTablet(context: Context) = context.resources.configuration.smallestScreenWidthDp >= 600

    fun setViewSize(view: View, width: Int, height: Int) {
        view.layoutParams = view.layoutParams.also {
            it.width = width
            it.height = height
        }
    }

    fun setViewWidth(view: View, width: Int) = setViewSize(view, width, view.layoutParams.height)

    fun setViewHeight(view: View, height: Int) = setViewSize(view, view.layoutParams.width, height)

    /** The text's width in pixels at the text size [size] in pixels. */
    fun measureTextWidth(text: String, size: Float) = Paint().also { it.textSize = size }.measureText(text)

    /** The shadow under a picture: the picture's outline, dark and faint. */
    fun setShadowFromBitmap(bitmap: Bitmap, view: ImageView) {
        view.setImageBitmap(bitmap.extractAlpha())
        view.imageAlpha = 60
    }

    /** Pages leave [margin] of their neighbours in sight on each side, with a gap an eighth of it. */
    fun applyPageMargin(pager: ViewPager, margin: Int) {
        pager.clipToPadding = false
        pager.setPadding(margin, 0, margin, 0)
        pager.pageMargin = margin / 8
    }

    /** The view shrinks a little while pressed. */
    @SuppressLint("ClickableViewAccessibility")
    fun addClickEffect(view: View) {
        view.setOnTouchListener { v, event ->
            val scale = if (event.action == MotionEvent.ACTION_DOWN) 0.95f else 1f
            if (event.action != MotionEvent.ACTION_MOVE) v.animate().scaleX(scale).scaleY(scale).setDuration(100)
            false
        }
    }

    fun removeClickEffect(view: View) {
        view.setOnTouchListener(null)
    }

    /** On a tablet the view shows at 0.8 of its size. */
    fun adaptView(view: View) {
        if (isTablet(view.context)) {
            view.scaleX = 0.8f
            view.scaleY = 0.8f
        }
    }
}
