package com.jalnoren.plugin.startupview

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.jalnoren.base.BasePlugin
import com.jalnoren.bean.ADMaterialType
import com.jalnoren.plugin.startupview.manager.MaterialManager
import com.jalnoren.plugin.startupview.widget.StartupImageView
import com.jalnoren.plugin.startupview.widget.StartupVideoView
import com.jalnoren.plugins.pao.AdManagerPao

/**
 * The startup-view plug-in: shows the launcher's splash, the video one for a video material, else the image one,
 * and lets it follow the launcher's life cycle.
 */
class PluginStartupView : BasePlugin() {

    /** Shows the splash in the activity; onClose runs when it ends. */
    fun show(activity: Activity, onClose: () -> Unit) {
        val view = if (MaterialManager.instance.getVideoType() == ADMaterialType.VIDEO) {
            StartupVideoView(activity, PAGE_TYPE)
        } else {
            StartupImageView(activity, PAGE_TYPE).apply { showThirdPartAdAction = { AdManagerPao.showOpenScreen(it) { onClose() } } }
        }
        view.closeListen = onClose
        activity.setContentView(view)
        view.start()
        activity.application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(a: Activity) {
                if (a === activity) view.resume()
            }

            override fun onActivityPaused(a: Activity) {
                if (a === activity) view.pause()
            }

            override fun onActivityDestroyed(a: Activity) {
                if (a === activity) {
                    view.release()
                    activity.application.unregisterActivityLifecycleCallbacks(this)
                }
            }

            override fun onActivityCreated(a: Activity, state: Bundle?) {}

            override fun onActivityStarted(a: Activity) {}

            override fun onActivityStopped(a: Activity) {}

            override fun onActivitySaveInstanceState(a: Activity, state: Bundle) {}
        })
    }

    companion object {
        /** The launcher's page: the views lay it out at once. */
        const val PAGE_TYPE = 2
    }
}
