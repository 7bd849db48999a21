// Stand-in for the third-party splash ad network (its SDK and plug-in), registered as "AdManager": switched on with an ad ready; its ad is a plain placeholder (a solid colour with the word "Ad") that ends after the splash's own countdown time.
package com.jalnoren.plugin.admanager

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.widget.TextView
import com.jalnoren.plugin.startupview.splash.CountdownTask
import com.jalnoren.plugins.interfaces.IAdManager

class PluginAdManager : IAdManager {

    override fun isThirdAdStartupOpen() = true

    override fun isOpenScreenReady() = true

    override fun showOpenScreen(container: ViewGroup, onClose: Runnable) {
        container.addView(TextView(container.context).apply {
            text = "Ad"
            textSize = 64f
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.rgb(0, 105, 92))
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        Handler(Looper.getMainLooper()).postDelayed(onClose, CountdownTask.DURATION)
    }
}
