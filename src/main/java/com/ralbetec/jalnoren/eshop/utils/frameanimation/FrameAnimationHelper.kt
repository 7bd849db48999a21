package com.ralbetec.jalnoren.eshop.utils.frameanimation

import android.graphics.Bitmap
import android.widget.ImageView

/**
 * Makes frame animations from array resources of drawables.
 */
object FrameAnimationHelper {
    interface Listener {
        fun onStart()

        fun onEnd()

        /** A frame was decoded and shown. */
        fun onLoaded(resourceId: Int, bitmap: Bitmap?)
    }

    /** The frames of [arrayRes] on [view], going round [loops] times when looping; null for an empty array. */
    fun create(view: ImageView, arrayRes: Int, loops: Int): FrameAnimation? {
        val array = view.resources.obtainTypedArray(arrayRes)
        val frames = IntArray(array.length()) { array.getResourceId(it, 0) }
        array.recycle()
        return if (frames.isEmpty()) null else FrameAnimation(view, frames, loops)
    }
}
