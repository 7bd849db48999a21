/*
 * Sets up the whole app when the process starts, then follows its activities. onCreate keeps this
 * object as the instance that get() returns and reads the debug flag and the manifest's meta-data.
 * It starts the statistics and Firebase and registers the plug-ins in BasePao. It then calls each
 * plug-in's onCreate and registers the modules. The Lifecycle callbacks keep curActivity current,
 * count started activities to tell whether the app is in the foreground, and pass each resume to
 * the plug-ins. PhoneConf turns the screen's pixel size into layout design units.
 */
package com.jalnoren.app

import android.app.Activity
import android.app.Application
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import com.google.firebase.FirebaseApp
import com.jalnoren.base.AppModule
import com.jalnoren.base.BasePlugin
import com.jalnoren.plugin.account.PluginAccount
import com.jalnoren.plugin.admanager.PluginAdManager
import com.jalnoren.plugin.admob.PluginAdmob
import com.jalnoren.plugin.babybusinterstitial.PluginJalnorenInterstitial
import com.jalnoren.plugin.fcmpush.PluginFcmPush
import com.jalnoren.plugin.googleadclickcheck.manger.GoogleadClickCheckManger
import com.jalnoren.plugin.googleanalytics.PluginGoogleAnalytics
import com.jalnoren.plugin.interstitial.PluginInterstitial
import com.jalnoren.plugin.rewardedvideo.PluginRewardedVideo
import com.jalnoren.plugin.shop.PluginShop
import com.jalnoren.plugin.startupview.PluginStartupView
import com.jalnoren.plugins.pao.BasePao
import com.jalnoren.statistics.AiolosStatistics
import com.jalnoren.statistics.UmentStatistics
import com.ralbetec.jalnoren.agreement.AgreementImpl
import com.ralbetec.jalnoren.agreement.base.AgreementManager

class App : Application() {

    companion object {
        /**
         * Set only in onCreate; calling get() before that throws, because the property is
         * lateinit.
         */
        private lateinit var instance: App

        /** Whether a video of the assets is copied to the SD card before it plays. */
        @JvmField
        var copySdcard = false

        @JvmStatic
        fun get() = instance

        @JvmStatic
        fun getPhoneConf() = get().resources.displayMetrics.let { PhoneConf(it.widthPixels, it.heightPixels) }

        /** Every registered plug-in. */
        fun plugins() = BasePao.getPlugins().filterIsInstance<BasePlugin>()
    }

    @JvmField
    var debug = false

    /** The application's meta-data of the manifest: the app's settings. */
    @JvmField
    var METADATA = Bundle()

    @JvmField
    var curActivity: Activity? = null

    /** Set by Main once the game runs. */
    @JvmField
    var isOpenGame = false

    val isScreenVertical get() = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    /**
     * The activities started and not yet stopped; the app is in the foreground while this is above
     * 0.
     */
    private var startedActivities = 0

    override fun onCreate() {
        super.onCreate()
        // Must come first: the calls below, and the plug-ins they create, may reach the app
        // through get().
        instance = this
        debug = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        // The manifest may have no meta-data, so an empty Bundle keeps METADATA non-null for
        // lookups such as ChannelUtil's.
        METADATA = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData ?: Bundle()
        registerActivityLifecycleCallbacks(Lifecycle())
        AiolosStatistics.getInstance().init()
        UmentStatistics.getInstance().init()
        FirebaseApp.initializeApp(this)

        AgreementManager.setImpl(AgreementImpl(this))
        // The plug-ins and modules of the app, each under its name.
        BasePao.register("Interstitial", PluginInterstitial())
        BasePao.register("JalnorenInterstitial", PluginJalnorenInterstitial())
        BasePao.register("RewardedVideo", PluginRewardedVideo())
        BasePao.register("Admob", PluginAdmob())
        BasePao.register("AdManager", PluginAdManager())
        BasePao.register("Account", PluginAccount())
        BasePao.register("FcmPush", PluginFcmPush())
        BasePao.register("GoogleAnalytics", PluginGoogleAnalytics())
        BasePao.register("StartupView", PluginStartupView())
        val modules = listOf<AppModule<*>>(PluginShop(this))
        // plugins() reads what BasePao holds now, so every plug-in registered above gets onCreate.
        // The shop module registers only after this runs.
        plugins().forEach { it.onCreate() }
        // Each module registers its implementation in BasePao before its afterSDKInit runs.
        modules.forEach {
            it.register()
            it.afterSDKInit()
        }
    }

    private inner class Lifecycle : ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            curActivity = activity
            GoogleadClickCheckManger.get().hookActivity(activity)
        }

        override fun onActivityStarted(activity: Activity) {
            // Between two activities the next one starts before the last one stops, for example 1
            // → 2 → 1, so the foreground flag does not drop.
            startedActivities++
            GoogleadClickCheckManger.get().isAtForeground = true
        }

        override fun onActivityResumed(activity: Activity) {
            curActivity = activity
            plugins().forEach { it.onResume(activity) }
        }

        override fun onActivityPaused(activity: Activity) {
            GoogleadClickCheckManger.get().cleanHook(activity)
        }

        override fun onActivityStopped(activity: Activity) {
            startedActivities--
            GoogleadClickCheckManger.get().isAtForeground = startedActivities > 0
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
            // Cleared only when the destroyed activity is still the current one, so a newer
            // activity set by create or resume is kept.
            if (curActivity === activity) curActivity = null
        }
    }
}

/**
 * The screen: its size in pixels, and in the design units of a layout 1920 units along its long side
 * (heightUnit; widthUnit is the short side).
 */
class PhoneConf(val width: Int, val height: Int) {
    val heightUnit = 1920
    /**
     * The short side is scaled to the long side's 1920 units; for a 1080×2340 screen, 1080 × 1920
     * / 2340 ≈ 886.15.
     */
    val widthUnit = minOf(width, height) * heightUnit.toFloat() / maxOf(width, height)

    /** The side margin kept free for a notch, in design units: none is known at start. */
    val marginLRUnit = 0
}
