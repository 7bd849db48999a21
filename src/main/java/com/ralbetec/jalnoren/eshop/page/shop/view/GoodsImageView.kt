package com.ralbetec.jalnoren.eshop.page.shop.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ralbetec.jalnoren.core.image.module.GlideApp

/**
 * A good's picture, loaded by Glide with its outcome told to a listener.
 */
class GoodsImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    interface OnImageLoadListener {
        /** Shown; [isCache]: it came from a cache. */
        fun onLoaded(resource: Bitmap?, isCache: Boolean)

        fun onLoadFailed(errMessage: String, isCache: Boolean)

        fun onLoadStart()

        /** The picture's size; true when the listener sizes the view itself. */
        fun onSizeReady(width: Int, height: Int): Boolean
    }

    /**
     * Loads [url]; with [autoScaleHeight] the view's height follows the picture's aspect at the view's width,
     * unless the listener sizes it.
     */
    fun loadImage(context: Context, url: String, autoScaleHeight: Boolean, listener: OnImageLoadListener) {
        listener.onLoadStart()
        GlideApp.with(this).asBitmap().load(url).listener(object : RequestListener<Bitmap> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                listener.onLoadFailed(e?.message.toString(), false)
                return false
            }

            override fun onResourceReady(
                resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean
            ): Boolean {
                if (!listener.onSizeReady(resource.width, resource.height) && autoScaleHeight && width > 0) {
                    val scaled = width * resource.height / resource.width
                    layoutParams = layoutParams.also { it.height = scaled }
                }
                listener.onLoaded(resource, dataSource != DataSource.REMOTE)
                return false
            }
        }).into(this)
    }
}
