package com.ralbetec.jalnoren.eshop.utils

import android.widget.ImageView
import com.ralbetec.jalnoren.eshop.manager.ImageLoader

object UIUtils {
    /** Shows the picture at [path] in [view], nothing while it loads. */
    fun setImageBackground(path: String?, view: ImageView) = ImageLoader.load(view, path, 0)
}
