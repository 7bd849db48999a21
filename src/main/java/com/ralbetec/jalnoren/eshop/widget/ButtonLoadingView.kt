/*
 * Shows a looping loading animation in which two dots slide toward each other, cross and return
 * along the x axis. Visibility changes drive it: becoming visible builds and starts a fresh
 * AnimatorSet, and any other visibility, or leaving the window, cancels it. startAnimation always
 * stops the previous set first, so only one set runs at a time.
 */
package com.ralbetec.jalnoren.eshop.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.ralbetec.jalnoren.eshop.R
import com.superdo.magina.autolayout.util.b
import com.superdo.magina.autolayout.widget.AutoRelativeLayout

/**
 * 按钮加载中动画：左右两个圆点来回平移，可见时自动播放
 */
class ButtonLoadingView : AutoRelativeLayout {

    private lateinit var dotLeft: View
    private lateinit var dotRight: View

    /**
     * Null whenever no animation is running; stopAnimation resets it, so the next start builds a
     * new set.
     */
    private var animatorSet : AnimatorSet? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.layout_button_loading, this)
        dotLeft = findViewById(R.id.dot_left)
        dotRight = findViewById(R.id.dot_right)
    }

    fun stopAnimation() {
        animatorSet?.cancel()
        animatorSet = null
    }

    @SuppressLint("Recycle")
    fun startAnimation() {
        stopAnimation()
        // The left dot moves right by the value b.static_(125) returns while the right dot moves
        // left by the same amount, so in each 1500 ms pass they swap sides, and REVERSE brings
        // them back.
        val animatorLeft = ObjectAnimator.ofFloat(dotLeft, "translationX", 0f, b.static_(125).toFloat())
        animatorLeft.interpolator = LinearInterpolator()
        animatorLeft.duration = 1500
        animatorLeft.repeatCount = ValueAnimator.INFINITE
        animatorLeft.repeatMode = ValueAnimator.REVERSE

        val animatorRight = ObjectAnimator.ofFloat(dotRight, "translationX", 0f, -b.static_(125).toFloat())
        animatorRight.interpolator = LinearInterpolator()
        animatorRight.duration = 1500
        animatorRight.repeatCount = ValueAnimator.INFINITE
        animatorRight.repeatMode = ValueAnimator.REVERSE

        animatorSet = AnimatorSet().apply {
            playTogether(animatorLeft, animatorRight)
        }
        animatorSet?.start()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Called when this view or an ancestor changes, with the changed view's new visibility;
        // GONE and INVISIBLE both cancel the animators so they do not keep running while hidden.
        if (visibility == View.VISIBLE) {
            startAnimation()
        } else {
            stopAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }
}
