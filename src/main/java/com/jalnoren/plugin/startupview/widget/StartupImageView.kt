package com.jalnoren.plugin.startupview.widget

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalnoren.app.App
import com.jalnoren.bean.ADMaterialType
import com.jalnoren.managers.WebAgreementManager
import com.jalnoren.plugin.startupview.PluginStartupView
import com.jalnoren.plugin.startupview.R
import com.jalnoren.plugin.startupview.splash.CountdownTask
import com.jalnoren.plugin.startupview.splash.SplashState
import com.jalnoren.plugin.startupview.manager.MaterialManager
import com.jalnoren.plugin.startupview.ad.AdLoader
import com.jalnoren.plugins.pao.AdManagerPao
import com.jalnoren.plugins.pao.BasePao
import com.jalnoren.utils.ApkUtil
import com.jalnoren.utils.LogUtil
import com.jalnoren.utils.UIUtil
import com.bumptech.glide.Glide
import com.superdo.magina.autolayout.util.LayoutUtil
import com.superdo.magina.autolayout.widget.AutoRelativeLayout

/**
 * 启动图.
 */
internal class StartupImageView : StartupView {
    /** 临时缓存View */
    private var viewCache: HashMap<Int, View?>? = null

    /** 显示第三方广告  */
    var showThirdPartAdAction: ((showView: RelativeLayout) -> Unit)? = null

    /** 是否展示广告素材 */
    private var materialShown = false

    /** 第三方广告 */
    private val mThirdPartyAdView: RelativeLayout by lazy { RelativeLayout(mContext) }

    /** 创建时传入的Context */
    private val mContext: Context

    /** 页面来源 */
    private val pageType: Int

    /** 素材监听 */
    private var adListener: AdLoader? = null

    /** 跳过页面 */
    private var skipHandler: CountdownTask? = null

    /**
     * Inflating with this as the root lets findViewById reach the layout's children. Other page
     * types get only the bare layout until start() is called.
     */
    constructor(mContext: Context, pageType: Int) : super(mContext) {
        this.mContext = mContext
        this.pageType = pageType
        View.inflate(context, R.layout.view_start_up_image, this)

        if (pageType == PluginStartupView.PAGE_TYPE) {
            bindCopyright()
            showLogo()
            layoutByOrientation()
            setupPrivacyAgreement()
        }
    }

    /**
     * The callback clears skipHandler before closing, so any later pause, resume or release sees
     * null and does nothing.
     */
    private fun initSkipHandler() {
        skipHandler = CountdownTask {
            skipHandler = null
            closeListen?.invoke()
        }
    }

    /**
     * An audio material owns the timing while it plays; otherwise the countdown does. Either may
     * be null, in which case nothing happens.
     */
    override fun pause() {
        if (materialShown) {
            adListener?.pause()
        } else {
            skipHandler?.pause()
        }
    }

    override fun start() {
        startSplash()
    }

    override fun resume() {
        if (materialShown) {
            adListener?.resume()
        } else {
            skipHandler?.resume()
        }
    }

    /**
     * The map is created on first lookup. A null result is stored, but a stored null reads the
     * same as a missing key, so ids absent from the layout are searched again on every call.
     */
    override fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }

    /**
     * Once cleared, each id is looked up again with findViewById on its next use.
     */
    override fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * 设置隐私协议.
     */
    private fun setupPrivacyAgreement() {
        // International builds, and builds without the Account plugin, return early and leave the
        // image at its layout default.
        if (ApkUtil.isInternationalApp() || ApkUtil.isDomesticChannelInternationalApp()) {
            return
        }

        if (BasePao.getPlugin("Account") == null) {
            return
        }

        // The size 228 by 56 is in LayoutUtil design units.
        val privateIv = getCachedView(R.id.privateAgreementIv) as ImageView
        LayoutUtil.adapterView4RL(privateIv, 228f, 56f)
        privateIv.visibility = View.VISIBLE
        privateIv.setOnClickListener(PrivacyAgreementClick)
    }

    private fun layoutLandscape() {
        val phoneConf = App.getPhoneConf()
        // A right margin of 168 is kept only when marginLRUnit is at least 84, and the same margin
        // decides whether the top logo is shown. The ad area width is 900/1920 of heightUnit, so a
        // heightUnit of 1080 gives 506.25.
        val logoRLMarginRight = if (phoneConf.marginLRUnit >= 84) 168f else 0f
        //广告区域宽度
        val logoUnit = 900f * 1f * App.getPhoneConf().heightUnit / 1920
        //广告区域布局
        LayoutUtil.adapterView4RL(getCachedView(R.id.adParentRl) as AutoRelativeLayout, App.getPhoneConf().heightUnit * 1.0f, logoUnit, 0f, logoRLMarginRight, 0f, 0f)
        if (getCachedView(R.id.logoIv) != null) {
            //logo
            LayoutUtil.adapterView4RL(getCachedView(R.id.logoIv) as ImageView, 825f, 335f)
        }
        //计算因子
        val unit = App.getPhoneConf().heightUnit * 1.0f / 1920
        //版权文字布局
        LayoutUtil.adapterTextSize(getCachedView(R.id.copyRightTv) as TextView, 42)
        val copyRightHeight = 54 * unit
        //右侧空余宽度
        var rightWidth = App.getPhoneConf().widthUnit - logoUnit - logoRLMarginRight

        var copyRightBX: Float
        if (rightWidth < copyRightHeight) {
            //右侧空余宽度不足时，AD标底部追加copyright高度
            copyRightBX = copyRightHeight
            rightWidth = copyRightHeight
            LayoutUtil.adapterView4RL(getCachedView(R.id.adTipIv) as ImageView, 77f, 42f, 0f, 0f, 20f, copyRightBX)
        } else {
            //右侧空余宽度足够时，AD标，距离底保持固定高度
            copyRightBX = 0f
            LayoutUtil.adapterView4RL(getCachedView(R.id.adTipIv) as ImageView, 77f, 42f, 0f, 0f, 20f, copyRightBX)
        }
        //copyright 布局
        LayoutUtil.adapterView4RL(getCachedView(R.id.copyRightTv) as TextView, 0f, rightWidth, 0f, 0f, 0f, 0f)

        //运营渠道icon 布局  如果得到了渠道标识，再位置摆放 图片
        if (MaterialManager.instance.isChannelLogoEnabled()) {
            // The channel logo is 180 units scaled. "CENTER" is requested when it fits in the free
            // right width, otherwise "LEFT".
            val channelLogoSize = 180 * unit
            //运营渠道icon 小于右侧空余区
            val channelLogoPos = if (channelLogoSize <= rightWidth) "CENTER" else "LEFT"
            val channelLogoBitmap = MaterialManager.instance.getChannelLogo(App.get(), channelLogoPos)
            if (null != channelLogoBitmap) {
                (getCachedView(R.id.channelLogoIv) as ImageView?)?.apply {
                    setImageBitmap(channelLogoBitmap)
                    visibility = View.VISIBLE
                }
            }
            if (getCachedView(R.id.channelLogoIv) != null) {
                var sz: Float //运营渠道icon的宽高
                // When the logo fits, its size is 233.99998 scaled units, capped at the free
                // width. With unit 0.5625 and a free width of 1413.75 this gives about 131.6.
                sz = if (channelLogoSize <= rightWidth) {
                    //小于右侧空余区，居中摆放
                    val innerSize = 233.99998f * unit
                    if (rightWidth < innerSize) rightWidth else innerSize
                } else {
                    channelLogoSize
                }
                val channelLogoChange: Float
                // The offset centres the logo in the free width. In the non-fitting branch sz is
                // larger than that width, so the offset goes negative, is clamped to 0, and the
                // third argument becomes 100. The width is always 1.56 times the height.
                var channelLogoLeft = (rightWidth - sz) * 0.5f
                if (channelLogoLeft < 0) {
                    channelLogoChange = 100f
                    channelLogoLeft = 0f
                } else {
                    channelLogoChange = 0f
                }
                LayoutUtil.adapterView4RL(getCachedView(R.id.channelLogoIv) as ImageView, sz * 1.56f, sz, channelLogoChange, 0f, 0f, channelLogoLeft)
            }
        }


        //顶部logo
        if (logoRLMarginRight > 0) {
            // The top logo is wider when the UI language is "zh".
            val topLogoWidth: Float = if (UIUtil.getLanguage() == "zh") {
                660f
            } else {
                298f
            }
            LayoutUtil.adapterView4RL(getCachedView(R.id.bbsIv) as ImageView, topLogoWidth, 80f, 64f, 44f, 0f, 0f)
            (getCachedView(R.id.bbsIv) as ImageView).visibility = View.VISIBLE
            (getCachedView(R.id.bbsIv) as ImageView).setImageResource(if (ApkUtil.isLY()) R.drawable.plugin_startupre_top_logo_ly else R.drawable.plugin_startupre_top_logo)
        }
    }

    /**
     * 竖版布局.
     */
    private fun layoutPortrait() {
        // In portrait, unit is the full screen width and scale is heightUnit/1920.
        val unit = App.getPhoneConf().widthUnit
        val scale = App.getPhoneConf().heightUnit * 1.0f / 1920

        val logoWidth: Float
        // logoWidth is the same in both branches, and only the margin differs. With heightUnit
        // 1920 and width 1080 the margin is -(1520 - 1080)/2 = -220, so the 1520-wide area
        // overhangs both edges equally.
        val logoMarginLeft = if (MaterialManager.instance.isThirdPartyAdShown()) {
            //第三方广告开启，默认无左右间距
            logoWidth = unit
            0f
        } else {
            // 为了保持开机布局居中
            logoWidth = unit
            -(1520 * scale - logoWidth) / 2

        }

        // The image is 1800/1920 of the height, so on a 1920 screen 120 is left below it.
        val imageHeight = 1800 * scale
        val layout: AutoRelativeLayout = (getCachedView(R.id.adParentRl) as AutoRelativeLayout?)!!
        LayoutUtil.adapterView4RL(layout, 1520 * scale, imageHeight, logoMarginLeft, 0f, logoMarginLeft, 0f)


        if ((getCachedView(R.id.logoIv) != null)) {
            //logo
            LayoutUtil.adapterView4RL((getCachedView(R.id.logoIv) as ImageView?)!!, 676f, 356f)
        }
        //AD标位置
        if ((getCachedView(R.id.adTipIv) != null)) {
            // The tip's offset subtracts logoMarginLeft to make up for the container's negative
            // margin, so a margin of -220 gives 245.
            LayoutUtil.adapterView4RL((getCachedView(R.id.adTipIv) as ImageView?)!!, 96f, 52f, 0f, 0f, -logoMarginLeft + 25, 25f)
        }
        val copyHeight = 120 * scale
        //版权文字布局
        LayoutUtil.adapterTextSize((getCachedView(R.id.copyRightTv) as TextView?)!!, 36)
        LayoutUtil.adapterView4RL((getCachedView(R.id.copyRightTv) as TextView?)!!, unit, copyHeight)

        //运营渠道icon 布局  如果得到了渠道标识，再位置摆放 图片
        if (MaterialManager.instance.isChannelLogoEnabled()) {
            val channelLogoBitmap = MaterialManager.instance.getChannelLogo(App.get(), "LEFT")
            if (null != channelLogoBitmap) {
                val channelLogoIv = getCachedView(R.id.channelLogoIv) as ImageView?
                if (channelLogoIv != null) {
                    channelLogoIv.setImageBitmap(channelLogoBitmap)
                    channelLogoIv.visibility = View.VISIBLE
                }
            }
            if (getCachedView(R.id.channelLogoIv) != null) {
                var channelLogoTop = App.getPhoneConf().heightUnit - imageHeight
                if (channelLogoTop < copyHeight) {
                    channelLogoTop = copyHeight
                }
                LayoutUtil.adapterView4RL((getCachedView(R.id.channelLogoIv) as ImageView?)!!, 412f, 264f, 27f, 0f, 0f, channelLogoTop)
            }
        }
    }

    /**
     * A third-party ad needs an LY build and both AdManagerPao flags. Otherwise CanShowAdCheck
     * decides between the material path and the plain logo.
     */
    private fun startSplash() {
        val isShowThirdAd = ApkUtil.isLY()
                && AdManagerPao.isThirdAdStartupOpen()
                && AdManagerPao.isOpenScreenReady()
        if (isShowThirdAd) {
            showThirdPartyAd()
        } else if (CanShowAdCheck.invoke()) {
            showAdOrDefault()
        } else {
            showDefaultSplash()
        }
        (getCachedView(R.id.bgIv) as ImageView).setOnClickListener(LogoClick)
        bindCopyright()

        //未展示第三方广告和广告素材时，开始倒计时
        if (!MaterialManager.instance.isThirdPartyAdShown() && !isShowThirdAd && !materialShown) {
            initSkipHandler()
            skipHandler?.start()
        }
        // Layout runs after the content is chosen, and it runs again when resetThirdPartyAd calls
        // startSplash.
        layoutByOrientation()
        setupPrivacyAgreement()
    }

    /**
     * 显示广告或默认启动图.
     */
    private fun showAdOrDefault() {
        val mm = MaterialManager.instance
        // The report codes are 4 for a third-party ad, 2 for an available ad, 3 for none, and 1
        // for the default splash.
        if (mm.isThirdPartyAdShown()) {
            showThirdPartyAd()
        } else if (mm.isAdAvailable()) {
            SplashState.nativeState.shown = false
            loadBackground()
            mm.getMaterial()?.let {
                // Only the audio types create an AdLoader and hand timing over to it. Other types
                // show just the background image.
                when (it.adMaterialType) {
                    ADMaterialType.IMAGE_AND_AUDIO,
                    ADMaterialType.GIF_AND_AUDIO -> {
                        materialShown = true
                        initMaterialListener()
                        adListener?.start(mm.getAdId())
                    }
                    else -> {
                    }
                }
            }

            if (mm.hasAdTip()) {
                (getCachedView(R.id.adTipIv) as ImageView).apply {
                    setImageResource(R.drawable.plugin_startupre_ad_tip)
                    visibility = View.VISIBLE
                }
            }
            mm.report(pageType, 2)
        } else {
            SplashState.nativeState.loaded = false
            // With no ad available, the stored ad is cleared, but the background is still loaded
            // from whatever URL MaterialManager returns.
            mm.clearAd()
            loadBackground()
            mm.report(pageType, 3)
        }
    }

    /**
     * 显示第三方广告.
     */
    private fun showThirdPartyAd() {
        //显示第三方广告
        showThirdPartAdAction?.invoke(mThirdPartyAdView)
        (getCachedView(R.id.adParentRl) as AutoRelativeLayout).addView(mThirdPartyAdView)
        // The app logo is shown on top of the third-party container.
        showLogo()
        MaterialManager.instance.report(pageType, 4)
    }

    private fun layoutByOrientation() {
        if (App.get().isScreenVertical) {
            layoutPortrait()
        } else {
            layoutLandscape()
        }
    }

    /**
     * 展示默认启动图
     */
    private fun showDefaultSplash() {
        // The native state is reset so that no earlier ad flags carry over into the default
        // splash.
        SplashState.nativeState.reset()
        showLogo()
        MaterialManager.instance.report(pageType, 1)
    }

    /**
     * 显示logo.
     */
    private fun showLogo() {
        // LY builds use their own logo drawable.
        val logoRes = if (ApkUtil.isLY()) {
            R.drawable.plugin_startupre_logo_ly
        } else {
            R.drawable.plugin_startupre_logo
        }
        (getCachedView(R.id.logoIv) as ImageView).apply {
            setImageResource(logoRes)
            visibility = View.VISIBLE
        }
    }

    /**
     * 绑定版权文字.
     */
    private fun bindCopyright() {
        (getCachedView(R.id.copyRightTv) as TextView?)?.apply {
            text = MaterialManager.instance.getCopyright()
            // Setting a listener makes the text clickable, so taps on it are consumed and do
            // nothing.
            setOnClickListener(EmptyClick)
        }
        if (UIUtil.deviceIsNightModel()) {
            (getCachedView(R.id.copyRightTv) as TextView).setTextColor(UIUtil.getColor(R.color.base_black))
        }
    }

    /**
     * 初始化广告监听
     */
    private fun initMaterialListener() {
        // Only onClose matters here: it closes the splash, while onLoaded is ignored.
        adListener = AdLoader().apply {
            listener = object : AdLoader.AdLoadListener {
                override fun onClose() {
                    closeListen?.invoke()
                }

                override fun onLoaded() {}
            }
        }
    }

    /**
     * 加载背景.
     */
    private fun loadBackground() {
        // Glide loads the material URL into the background, and the view is made visible before
        // the load finishes.
        val bg = getCachedView(R.id.bgIv) as ImageView
        Glide.with(App.get())
            .load(MaterialManager.instance.getImageUrl())
            .into(bg)
        bg.visibility = View.VISIBLE
    }

    /**
     * This follows the same split as pause. When no material is shown the countdown is only paused
     * and the field keeps its task.
     */
    override fun release() {
        if (materialShown) {
            adListener?.release()
        } else {
            skipHandler?.pause()
        }
    }

    /** 打开隐私协议.  */
    private object PrivacyAgreementClick : View.OnClickListener {
        override fun onClick(v: View?) {
            // The agreement opens from the app's current activity, not from this view's context.
            WebAgreementManager.toPrivacyAgreementV(App.get().curActivity)
        }
    }

    private object CanShowAdCheck : () -> Boolean {
        override fun invoke(): Boolean {
            // All four must hold: no ad requested yet, none displayed, splash enabled, and open
            // screen allowed.
            return !MaterialManager.instance.isAdRequested()
                    && !MaterialManager.instance.isAdDisplayed()
                    && MaterialManager.instance.isSplashEnabled()
                    && MaterialManager.instance.isOpenScreenAllowed()
        }
    }

    private object LogoClick : View.OnClickListener {
        override fun onClick(v: View?) {
            LogUtil.i("Plugin_StartupView", "onclick")
            // A tap on the background is passed to MaterialManager to handle.
            MaterialManager.instance.onLogoClick()
        }
    }

    private object EmptyClick : View.OnClickListener {
        override fun onClick(v: View?) {}
    }

    /**
     * 重置第三方启动图.
     */
    fun resetThirdPartyAd() {
        // The task is posted through UIUtil. It detaches the third-party container, resets
        // MaterialManager and runs the whole splash choice again, so a reset can land on any of
        // the three cases.
        UIUtil.postTaskSafely(Runnable {
            mThirdPartyAdView?.let {
                (getCachedView(R.id.adParentRl) as AutoRelativeLayout?)?.apply {
                    removeView(mThirdPartyAdView)
                }
            }
            MaterialManager.instance.reset()
            startSplash()
        })
    }
}
