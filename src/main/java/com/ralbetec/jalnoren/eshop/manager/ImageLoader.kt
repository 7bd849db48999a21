package com.ralbetec.jalnoren.eshop.manager

import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Loads the shop's pictures.
 */
object ImageLoader {
    /** Shows the picture at [url] in [view], and [placeholder] until it comes or when it fails. */
    @JvmStatic
    fun load(view: ImageView, url: String?, placeholder: Int) {
        Glide.with(view).load(url).placeholder(placeholder).error(placeholder).into(view)
    }
}
