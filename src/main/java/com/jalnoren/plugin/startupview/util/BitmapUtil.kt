package com.jalnoren.plugin.startupview.util

import android.graphics.Bitmap

object BitmapUtil {
    /** The bitmap stretched to the given size. */
    fun scaleBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true)
}
