// Stands in for BaseActivity of the maker's base-service library: a page told the notch's insets when it shows and, if it asks, when the device turns.
package com.ralbetec.jalnoren.baseservice.template

import android.os.Build
import android.os.Bundle
import android.view.OrientationEventListener
import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity() {
    private var orientationListener: OrientationEventListener? = null

    /** Whether the page follows the device's turns, being told the notch's insets again after each. */
    protected open fun registerOrientationEventListener() = false

    /** The notch's safe insets in pixels, on a screen with a notch. */
    protected open fun onNotchUpdate(left: Int, top: Int, right: Int, bottom: Int) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (registerOrientationEventListener()) {
            orientationListener = object : OrientationEventListener(this) {
                private var rotation = -1
                override fun onOrientationChanged(orientation: Int) {
                    val now = windowManager.defaultDisplay.rotation
                    if (now != rotation) {
                        rotation = now
                        window.decorView.post { updateNotch() }
                    }
                }
            }.apply { enable() }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateNotch()
    }

    override fun onDestroy() {
        orientationListener?.disable()
        super.onDestroy()
    }

    private fun updateNotch() {
        if (Build.VERSION.SDK_INT < 28) return
        val cutout = window.decorView.rootWindowInsets?.displayCutout ?: return
        onNotchUpdate(cutout.safeInsetLeft, cutout.safeInsetTop, cutout.safeInsetRight, cutout.safeInsetBottom)
    }
}
