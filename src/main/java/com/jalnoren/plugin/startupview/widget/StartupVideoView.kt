package com.jalnoren.plugin.startupview.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jalnoren.app.App
import com.jalnoren.plugin.startupview.R
import com.jalnoren.plugin.startupview.splash.SplashState
import com.jalnoren.plugin.startupview.video.callback.VideoPlayCallback
import com.jalnoren.plugin.startupview.manager.MaterialManager
import com.jalnoren.plugin.startupview.util.BitmapUtil
import com.jalnoren.plugin.startupview.util.VideoLayoutParams
import com.jalnoren.plugins.pao.BasePao
import com.jalnoren.utils.ApkUtil
import com.jalnoren.utils.LogUtil
import com.jalnoren.utils.UIUtil
import com.superdo.magina.autolayout.util.LayoutUtil
import java.util.HashMap

@SuppressLint("ViewConstructor")
class StartupVideoView(context: Context, private val pageType: Int) : StartupView(context) {
    /**
     * This is separate from the private map in StartupView, and the overridden getCachedView and
     * clearViewCache work only on this one.
     */
    private var viewCache: HashMap<Int, View>? = null

    init {
        // Inflation must come before initView, because each getCachedView call resolves ids with
        // findViewById on this layout.
        View.inflate(context, R.layout.view_start_up_video, this)
        initView()
    }

    /**
     * Shows the 228 by 56 privacy-agreement icon only for builds that are neither international
     * variant and only when an Account plugin is registered. Otherwise the icon keeps its layout
     * visibility.
     */
    private fun initPrivacyView() {
        if (ApkUtil.isInternationalApp() || ApkUtil.isDomesticChannelInternationalApp()) {
            return
        }
        if (BasePao.getPlugin("Account") == null) {
            // 账号插件不存在，无需获取或者展示隐私协议入口
            return
        }
        val ivPrivateAgreement = getCachedView(R.id.privateAgreementIv) as ImageView
        LayoutUtil.adapterView4RL(ivPrivateAgreement, 228F, 56F)
        ivPrivateAgreement.visibility = View.VISIBLE
        ivPrivateAgreement.setOnClickListener(PrivacyClickListener)
    }

    private fun initView() {
        //视频布局参数
        (getCachedView(R.id.videoView) as StartupADVideoView).layoutParams = VideoLayoutParams.createParams()
        //背景图片
        BitmapFactory.decodeFile(MaterialManager.instance.getImageUrl()).let { bitmap ->
            if (bitmap != null) {
                // The image from getImageUrl is scaled to the phone's full width and height so it
                // fills the container background.
                val scaleBitmap: Bitmap = BitmapUtil.scaleBitmap(bitmap, App.getPhoneConf().width, App.getPhoneConf().height)
                (getCachedView(R.id.videoViewLL) as LinearLayout).background = BitmapDrawable(scaleBitmap)
            }
        }
        // The same file is decoded again, unscaled, as the video view's placeholder, and onStart
        // clears it once playback begins. A missing or undecodable file gives null, which skips
        // both backgrounds.
        BitmapFactory.decodeFile(MaterialManager.instance.getImageUrl()).let { bitmap ->
            if (bitmap != null) {
                (getCachedView(R.id.videoView) as StartupADVideoView).background = BitmapDrawable(bitmap)
            }
        }
        setVideoCallback()
        (getCachedView(R.id.videoViewLL) as LinearLayout).setOnClickListener(VideoClickListener)

        if (MaterialManager.instance.hasAdTip()) {
            val ivAdTip = this.getCachedView(R.id.adTipIv) as ImageView
            ivAdTip.setImageResource(R.drawable.plugin_startupre_ad_tip)
            ivAdTip.visibility = View.VISIBLE
        }
        //版权方
        (this.getCachedView(R.id.copyRightTv) as TextView?)?.let {
            it.text = MaterialManager.instance.getCopyright()
            it.setOnClickListener(EmptyClickListener)
        }

        if (UIUtil.deviceIsNightModel()) {
            (this.getCachedView(R.id.copyRightTv) as TextView).setTextColor(UIUtil.getColor(R.color.base_black))
        }

        adjustLayout()
        initPrivacyView()
        //未在显示
        SplashState.nativeState.shown = false
    }

    /**
     * 设置视频播放监听
     */
    private fun setVideoCallback() {
        (getCachedView(R.id.videoView) as StartupADVideoView).setCallback(object : VideoPlayCallback {
            override fun onStart() {
                (getCachedView(R.id.videoView) as StartupADVideoView).background = null
            }

            override fun onPause() {
            }

            override fun onResume() {
            }

            override fun onComplete() {
                // The host's close callback fires only on completion; if no closeListen was set,
                // completion does nothing.
                closeListen?.invoke()
            }

            override fun onError(mp: MediaPlayer, what: Int, extra: Int) {
            }

            override fun onStop() {
            }
        })
    }

    /**
     * Empties the container before adding the video view, so repeated calls leave the video view
     * as the only child instead of failing because it already has a parent.
     */
    private fun addVideoToLayout() {
        (getCachedView(R.id.videoViewLL) as LinearLayout).removeAllViews()
        (getCachedView(R.id.videoView) as StartupADVideoView).setZOrderMediaOverlay(true)
        (getCachedView(R.id.videoViewLL) as LinearLayout).addView(getCachedView(R.id.videoView) as StartupADVideoView)
        (getCachedView(R.id.videoView) as StartupADVideoView).setVideoType(MaterialManager.instance.getVideoType())
    }

    /**
     * 适配广告信息，开屏广告专用
     */
    private fun adjustLayout() {
        //左右边距单位不小于84时，右侧预留168
        var marginRtoolBar = if (App.getPhoneConf().marginLRUnit >= 84) {
            168f
        } else {
            0f
        }
        //模特宽度
        val mtWidth = 1.0f * App.getPhoneConf().heightUnit * 900 / 1920
        //缩放比例，高参照为1920
        val oScale = App.getPhoneConf().heightUnit * 1.0f / 1920
        //广告信息区
        LayoutUtil.adapterTextSize(this.getCachedView(R.id.copyRightTv) as TextView?, 42)
        // Worked example with widthUnit 1080 and heightUnit 1920: oScale is 1 and mtWidth is 900,
        // so advCopyrightWidth is 1080 - 900 - 0 = 180. It drops to 12 when marginLRUnit is at
        // least 84 and 168 is reserved.
        val adv = this.getCachedView(R.id.copyRightTv) as TextView?
        //正常的广告信息区宽度
        var advCopyrightWidth = App.getPhoneConf().widthUnit - mtWidth - marginRtoolBar
        //最小的广告信息区宽度
        if (advCopyrightWidth < 54 * oScale) {
            advCopyrightWidth = 54 * oScale
        }
        // The 54 * oScale floor is applied before halving, so on a tablet the width can end below
        // it; for example, 54 becomes 27.
        if (UIUtil.isTablet()) {
            //这里处理平板的模式
            advCopyrightWidth /= 2
        }

        //ad标识
        (this.getCachedView(R.id.adTipIv) as ImageView?)?.let {
            LayoutUtil.adapterView4RL(it, 77F, 42F, 0F, 0F, 20F, advCopyrightWidth)
        }
        //广告信息区
        LayoutUtil.adapterView4RL(adv, 0F, advCopyrightWidth, 0F, 0F, 0F, 0F)

        // The logo is 180 * oScale wide, and the position string is CENTER when that fits in
        // advCopyrightWidth and LEFT otherwise. For example, 180 fits a 180 area but not a 54 one.
        if (MaterialManager.instance.isChannelLogoEnabled()) {//是否显示渠道商logo
            //渠道logo
            val channelLogoWidth = 180 * oScale//渠道logo宽度
            //logo位置 广告信息区宽度小于渠道logo宽度时LEFT，其他时CENTER
            var channelLogoPos = if (channelLogoWidth <= advCopyrightWidth) "CENTER" else "LEFT"
            // 设置渠道logo
            val channelLogoBitmap = MaterialManager.instance.getChannelLogo(App.get(), channelLogoPos)
            if (channelLogoBitmap != null) {
                val channelLogoIv = getCachedView(R.id.channelLogoIv)
                if (channelLogoIv != null) {
                    channelLogoIv as ImageView
                    channelLogoIv.setImageBitmap(channelLogoBitmap)
                    channelLogoIv.visibility = View.VISIBLE
                }
            }

            if (this.getCachedView(R.id.channelLogoIv) != null) {
                //高度
                var channelLogoHeight = if (channelLogoWidth <= advCopyrightWidth) {
                    // When the logo fits, its size is advCopyrightWidth capped at 233.99998 *
                    // oScale; otherwise it is the full logo width. With oScale 1 and a 180 area
                    // this gives 180, and the width argument becomes 180 * 1.56 = 280.8.
                    if (advCopyrightWidth < 233.99998f * oScale) advCopyrightWidth else 233.99998f * oScale
                } else {
                    channelLogoWidth
                }
                //左边距marginLeft
                var logoMarginLeft = (advCopyrightWidth - channelLogoHeight) * 0.5f
                //右边距marginRight
                var logoMarginRight = 0f
                // A logo larger than the area gives a negative left margin, for example (54 - 180)
                // / 2 = -63, which is replaced by 0 on the left and 100 on the right.
                if (logoMarginLeft < 0) {
                    logoMarginRight = 100f
                    logoMarginLeft = 0f
                }
                LayoutUtil.adapterView4RL(this.getCachedView(R.id.channelLogoIv) as ImageView?, channelLogoHeight * 1.56f, channelLogoHeight, logoMarginRight, 0f, 0f, logoMarginLeft)
            }
        }
    }

    override fun pause() {
        (getCachedView(R.id.videoView) as StartupADVideoView).pause()
    }

    override fun start() {
        LogUtil.i("StartupVideoView start")
        MaterialManager.instance.report(pageType, 2)
        addVideoToLayout()
    }

    override fun resume() {
        (getCachedView(R.id.videoView) as StartupADVideoView).resume()
    }

    override fun release() {
        (getCachedView(R.id.videoView) as StartupADVideoView).release()
    }

    /**
     * Memoises findViewById per id. An id with no matching view stores null and is looked up again
     * on each call, and clearViewCache forces fresh lookups.
     */
    override fun getCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        if (viewCache!![id] == null) viewCache!![id] = findViewById(id)
        return viewCache!![id]
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }
}
