/*
 * Click handler for the startup video area; it logs the click and forwards it to MaterialManager's
 * onLogoClick.
 */
package com.jalnoren.plugin.startupview.widget

import android.view.View
import com.jalnoren.plugin.startupview.manager.MaterialManager
import com.jalnoren.utils.LogUtil

/**
 * Description : 开屏视频点击视频播放区域监听
 */
object VideoClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        LogUtil.i("Plugin_StartupView", "onclick")
        MaterialManager.instance.onLogoClick()
    }
}
