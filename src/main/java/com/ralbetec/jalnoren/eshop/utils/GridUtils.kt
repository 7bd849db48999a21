package com.ralbetec.jalnoren.eshop.utils

import android.content.Context
import android.view.View

/**
 * Sizes for the shop's grids.
 */
object GridUtils {
    fun isTablet(context: Context) = context.resources.configuration.smallestScreenWidthDp >= 600

    /** On a tablet the view shows at 0.8 of its size. */
    fun adaptView(view: View) {
        if (isTablet(view.context)) {
            view.scaleX = 0.8f
            view.scaleY = 0.8f
        }
    }
}
