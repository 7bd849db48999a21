// Stands in for GlideApp, the generated API of the maker's image module: Glide 4's own requests.
package com.ralbetec.jalnoren.core.image.module

import android.view.View
import com.bumptech.glide.Glide

object GlideApp {
    @JvmStatic
    fun with(view: View) = Glide.with(view)
}
