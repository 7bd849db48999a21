package com.ralbetec.jalnoren.eshop.utils

import android.content.Context

/**
 * Sizes for the shop's grids.
 */
object GridUtils {
    fun isTablet(context: Context) = context.resources.configuration.smallestScreenWidthDp >= 600
}
