/*
 * Shows a loading indicator: either a static default character image or a rotating cycle of
 * frame-animated characters, with a line of dots that grows and resets below it. Characters rotate
 * in a loop. A scale-in AnimatorSet on the background and then the image starts the frame
 * animation. The frame animation's end triggers a scale-out, and the end of the scale-out shows
 * the next character. Every step shares the single animatorSet and frameAnimation fields, so each
 * step cancels or releases what came before. Detaching from the window tears both down and blocks
 * further frame animations, while show() and hide() only toggle visibility and pause running work.
 */
package com.ralbetec.jalnoren.eshop.page.shop.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.ralbetec.jalnoren.eshop.AppConfig
import com.ralbetec.jalnoren.eshop.R
import com.ralbetec.jalnoren.eshop.utils.GridUtils
import com.ralbetec.jalnoren.eshop.utils.frameanimation.FrameAnimation
import com.ralbetec.jalnoren.eshop.utils.frameanimation.FrameAnimationHelper
import com.superdo.magina.autolayout.util.AutoLayoutUtil
import com.superdo.magina.autolayout.widget.AutoFrameLayout
import java.util.Random

class LoadingLayout : AutoFrameLayout {
    private val context: Context = getContext()
    /**
     * Frame-array resources in the order getNextCharacterIndex plays them.
     */
    private val characterList = arrayListOf(
            R.array.qiqi_frame_array,
            R.array.miaomiao_frame_array,
            R.array.tutu_frame_array,
            R.array.zhuangzhuang_frame_array,
            R.array.pipi_frame_array,
            R.array.xiaofu_frame_array)
    /**
     * Starts at -1 so the first getNextCharacterIndex call returns 0.
     */
    private var characterIndex = -1
    private var dotText: String = ""
    private lateinit var loadingBgView: View
    private lateinit var loadingIv: ImageView
    private lateinit var loadingDotTv: TextView
    private val dotRunnable = Runnable { updateDots() }
    private var animatorSet: AnimatorSet? = null
    /**
     * Set only in onDetachedFromWindow and never cleared; after that, playFrameAnimation does
     * nothing.
     */
    private var detached: Boolean = false
    private var frameAnimation: FrameAnimation? = null
    private var showing: Boolean = false

    companion object {
        const val TAG = "BBLoadingLayout_TAG"
        /**
         * Shared by every instance, so hiding any LoadingLayout changes the default image that all
         * of them get from getDefaultCharacterRes.
         */
        private var defaultIndex = 0
        private val characterDefaultList = arrayListOf(
                R.drawable.qiqi_default,
                R.drawable.miaomiao_default,
                R.drawable.tutu_default,
                R.drawable.zhuangzhuang_default,
                R.drawable.pipi_default,
                R.drawable.xiaofu_default)

        fun getDefaultCharacterRes(): Int {
            return characterDefaultList[defaultIndex]
        }

        fun randomizeDefaultIndex() {
            // Picks from 0 to size - 1 and may pick the same index again.
            defaultIndex = Random().nextInt(characterDefaultList.size)
        }
    }

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val root = View.inflate(this.context, R.layout.layout_loading, this)

        loadingBgView = root.findViewById(R.id.loadingBgView)
        loadingIv = root.findViewById(R.id.loadingIv)
        loadingDotTv = root.findViewById(R.id.loadingDotTv)

        // Pivots are in scaled layout units so the scale animations grow from this point rather
        // than the view centre; on tablets the scaled 350 and 513 are each multiplied by 0.8.
        loadingIv.pivotX = AutoLayoutUtil.getScaledSize(350) * (if (GridUtils.isTablet(getContext())) 0.8f else 1f)
        loadingIv.pivotY = AutoLayoutUtil.getScaledSize(513) * (if (GridUtils.isTablet(getContext())) 0.8f else 1f)

        // Starts the self-reposting dot cycle, which keeps running while attached whatever the
        // visibility; the layout then starts hidden.
        updateDots()
        visibility = View.GONE
    }

    private fun showCharacter(frameArrayRes: Int) {
        val bgScaleX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f)
        val bgScaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f)
        val bgAnimator = ObjectAnimator.ofPropertyValuesHolder(loadingBgView, bgScaleX, bgScaleY)
                .setDuration(350)
        bgAnimator.interpolator = OvershootInterpolator(1.1f)

        val characterScaleX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f)
        val characterScaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f)
        val characterAnimator = ObjectAnimator.ofPropertyValuesHolder(loadingIv, characterScaleX, characterScaleY)
                .setDuration(300)
        characterAnimator.interpolator = OvershootInterpolator(1.1f)

        // Drops any running show or hide set so only one sequence drives the two views at a time.
        resetAnimator()
        // The background scales in over 350 ms, then the character over 300 ms; the frame
        // animation starts when the set starts, not when it ends.
        animatorSet?.playSequentially(bgAnimator, characterAnimator)
        animatorSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
                playFrameAnimation(frameArrayRes)
            }
        })
        animatorSet?.start()
    }

    private fun getNextCharacterIndex(): Int {
        // Pre-increment with wraparound: with six entries, index 5 becomes 6 and resets to 0.
        if (++characterIndex >= characterList.size) {
            characterIndex = 0
        }
        return characterIndex
    }

    private fun playFrameAnimation(frameArrayRes: Int) {
        if (detached) {
            return
        }
        val animation = FrameAnimationHelper.create(
                loadingIv,
                frameArrayRes,
                8)
        // release the previous frame animation before replacing it
        frameAnimation?.release()
        frameAnimation = animation
        animation?.apply {
            setAnimationListener(object : FrameAnimationHelper.Listener {
                override fun onStart() {
                }

                override fun onEnd() {
                    playHideAnimation()
                }

                override fun onLoaded(resourceId: Int, bitmap: Bitmap?) {
                }
            })
        }
        // Both calls go through the field, so if create returned null nothing starts and the
        // released old animation is not reused.
        frameAnimation?.setLooping(true)
        frameAnimation?.start()
    }

    private fun resetAnimator() {
        // Listeners are removed before cancel so the cancelled set cannot fire its end callback
        // and chain into another show or hide.
        animatorSet?.removeAllListeners()
        animatorSet?.cancel()
        animatorSet = AnimatorSet()
    }

    private fun playHideAnimation() {
        val bgScaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f)
        val bgScaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f)
        val bgAnimator = ObjectAnimator.ofPropertyValuesHolder(loadingBgView, bgScaleX, bgScaleY).setDuration(150)
        // The 100 ms delay leaves a pause between the character vanishing and the background
        // shrinking.
        bgAnimator.startDelay = 100

        val characterScaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f)
        val characterScaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f)
        val characterAnimator = ObjectAnimator.ofPropertyValuesHolder(loadingIv, characterScaleX, characterScaleY)
                .setDuration(250)

        resetAnimator()
        // Runs in the reverse order of showCharacter; its end advances to the next character and
        // scales it in, which closes the loop.
        animatorSet?.playSequentially(characterAnimator, bgAnimator)
        animatorSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                showCharacter(characterList[getNextCharacterIndex()])
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
        animatorSet?.start()
    }

    // cycles the dots "." -> ".." -> "..." every 700 ms
    private fun updateDots() {
        // Any text other than three dots gets one more dot, so the empty initial text becomes a
        // single dot on the constructor's call.
        dotText = if ("..." == dotText) {
            "."
        } else {
            "$dotText."
        }
        loadingDotTv.text = dotText
        // Reposts itself through loadingDotTv, so onDetachedFromWindow must remove the callback
        // from that same view.
        loadingDotTv.postDelayed(dotRunnable, 700)
    }

    fun show() {
        // Returns early only when the layout is already visible and showing is true.
        if (visibility == View.VISIBLE && showing) {
            return
        }
        visibility = View.VISIBLE
        val config = AppConfig.getSwitchConfig()
        // With the shop's switch enabled, only the static default character is shown and no animation
        // starts.
        if (config != null && config.isEnabled) {
            loadingIv.setImageResource(getDefaultCharacterRes())
            return
        }

        // Views are set to zero scale and the next character is posted, so its scale-in runs after
        // the current message finishes.
        if (showing) {
            loadingBgView.scaleX = 0f
            loadingBgView.scaleY = 0f
            loadingIv.scaleX = 0f
            loadingIv.scaleY = 0f
            post { showNextCharacter() }
        } else {
            // Otherwise the views are set to full size with a fixed placeholder image, and the
            // frame animation starts directly without a scale-in.
            loadingBgView.scaleX = 1f
            loadingBgView.scaleY = 1f
            loadingIv.scaleX = 1f
            loadingIv.scaleY = 1f
            loadingIv.setImageResource(R.drawable.qiqi_default)
            playFrameAnimation(characterList[getNextCharacterIndex()])
        }
    }

    private fun showNextCharacter() {
        showCharacter(characterList[getNextCharacterIndex()])
    }

    fun hide() {
        if (View.GONE == visibility) {
            return
        }
        visibility = View.GONE
        // Pauses rather than releases, so the animations are kept until detach; a new default
        // index is drawn for the next static display.
        frameAnimation?.pause()
        animatorSet?.pause()
        randomizeDefaultIndex()
    }

    override fun onDetachedFromWindow() {
        // Detached is set and listeners are removed before cancel, so neither a late
        // frame-animation start nor the hide set's end callback can restart the cycle.
        loadingDotTv.removeCallbacks(dotRunnable)
        detached = true
        animatorSet?.removeAllListeners()
        animatorSet?.cancel()
        animatorSet = null
        frameAnimation?.release()
        frameAnimation = null
        super.onDetachedFromWindow()
    }
}
