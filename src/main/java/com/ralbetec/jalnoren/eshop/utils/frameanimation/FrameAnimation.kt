/*
 * start runs showFrame. showFrame decodes and sets one frame, then posts itself again through next
 * after 100 ms. pause removes that callback, and shown keeps the count, so a later start continues
 * from the same frame.
 */
package com.ralbetec.jalnoren.eshop.utils.frameanimation

import android.graphics.BitmapFactory
import android.widget.ImageView

/**
 * Shows the frames on the view one after another, each decoded when its turn comes; once through, or [loops]
 * times round when looping, then it ends.
 */
class FrameAnimation(private val view: ImageView, private val frames: IntArray, private val loops: Int) {
    private var listener: FrameAnimationHelper.Listener? = null
    private var looping = false
    private var shown = 0
    private var running = false
    private val next = Runnable { showFrame() }

    fun setAnimationListener(listener: FrameAnimationHelper.Listener) {
        this.listener = listener
    }

    fun setLooping(looping: Boolean) {
        this.looping = looping
    }

    fun start() {
        if (running) return
        running = true
        // onStart fires only when no frame has been shown yet, not on resuming after pause.
        if (shown == 0) listener?.onStart()
        showFrame()
    }

    fun pause() {
        running = false
        view.removeCallbacks(next)
    }

    fun release() {
        pause()
        listener = null
    }

    private fun showFrame() {
        // shown counts frames across rounds, and the modulo picks the frame, so shown 5 of 4
        // frames shows frame 1.
        val res = frames[shown % frames.size]
        val bitmap = BitmapFactory.decodeResource(view.resources, res)
        view.setImageBitmap(bitmap)
        listener?.onLoaded(res, bitmap)
        // With 4 frames and loops 3, a looping animation ends after 12 frames and any other after
        // 4. onEnd is then called and nothing more is posted.
        if (++shown >= frames.size * (if (looping) loops else 1)) {
            running = false
            listener?.onEnd()
        } else {
            view.postDelayed(next, FRAME_MILLIS)
        }
    }

    private companion object {
        const val FRAME_MILLIS = 100L
    }
}
