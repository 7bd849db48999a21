/*
 * Shows a two-slot native banner: slot B2 uses the given ad config, and slot B1 uses a second
 * config parsed from that config's extraInfo JSON. loadAd starts both loads through
 * NativeAdLoader. B2's first ad is bound and added to its layout at once, while B1's first ad
 * waits until Glide has delivered its image to IconTarget. Each slot's path ends in onB1Ready or
 * onB2Ready, which set that slot's state and call tryShowBanner, so the banner settles only after
 * whichever slot finishes last. B2 alone decides whether the host callback hears success or
 * failure, and B1 is shown on top of that when it loaded.
 */
package com.jalnoren.plugin.bannermanager.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalnoren.ad.NativeAdListener
import com.jalnoren.ad.NativeAdResponse
import com.jalnoren.app.App
import com.jalnoren.base.BaseBanner
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.bean.MaterialInfoBean
import com.jalnoren.interfaces.IBannerCallback
import com.jalnoren.plugin.bannermanager.R
import com.jalnoren.plugin.bannermanager.report.BannerReporter
import com.jalnoren.plugin.bannermanager.loader.NativeAdLoader
import com.jalnoren.utils.BusinessAdUtil
import com.jalnoren.utils.LogUtil
import com.jalnoren.utils.UIUtil
import com.jalnoren.widgets.RoundImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.google.gson.Gson

class NativeBannerBView(context: Context, adConfigItem: AdConfigItemBean, iBannerCallback: IBannerCallback) :
    BaseBanner(context) {

    companion object {
        private const val bannerType = "bannerB"
        private const val bannerB1Tag = "BannerB1"
        private const val bannerB2Tag = "BannerB2"
        /**
         * Per-slot load states. isFinished counts every state except STATE_LOADING as finished, so
         * a slot that was never requested stays IDLE and does not hold up tryShowBanner.
         */
        private const val STATE_IDLE = 0
        private const val STATE_LOADING = 1
        private const val STATE_FAILED = 2
        private const val STATE_LOADED = 3
    }

    private var typeB1: String = ""
    private var typeB2: String = ""

    private lateinit var layoutBanner1: RelativeLayout
    private lateinit var layoutBanner2: RelativeLayout

    private var viewB1: ViewGroup? = null
    private var viewB2: ViewGroup? = null
    /**
     * B1's view whose image is ready but which tryShowBanner has not yet moved into viewB1 and
     * attached.
     */
    private var containerB1: ViewGroup? = null

    private var responseB1: NativeAdResponse? = null
    private var responseB2: NativeAdResponse? = null
    /**
     * B1's response whose image is ready; tryShowBanner promotes it to responseB1 only when B1 is
     * actually shown.
     */
    private var pendingResponseB1: NativeAdResponse? = null

    private var stateB1 = STATE_IDLE
    private var stateB2 = STATE_IDLE

    /** B2's last error, for a failure that is reported once B1 has finished after it. */
    private var errorMsgB2: String? = null

    private var materialInfoB1: MaterialInfoBean? = null
    private var materialInfoB2: MaterialInfoBean? = null

    private var configB1: AdConfigItemBean? = null
    private var configB2: AdConfigItemBean? = null
    private var callback: IBannerCallback? = null

    init {
        inflate(context, R.layout.plugin_banner_manager_layout_native_b, this)
        layoutBanner1 = findViewById(R.id.rl_banner1)
        layoutBanner2 = findViewById(R.id.rl_banner2)

        configB2 = adConfigItem
        // B1's config is read from B2's extraInfo. A null result means B1 is never requested and
        // stays IDLE, so B2 alone drives the outcome.
        configB1 = parseConfig(adConfigItem)

        callback = iBannerCallback

        startLogic()
    }

    override fun loadAd() {
        super.loadAd()
        callback?.onRequest(bannerType)

        // The order of these two requests does not matter for the result, since tryShowBanner
        // waits until neither slot is LOADING.
        loadB1Ad()
        loadB2Ad()
    }

    override fun loadAdFail(errorMsg: String?) {
        super.loadAdFail(errorMsg)
        callback?.onError(bannerType, errorMsg)
    }

    private fun loadB2Ad() {
        val configBean = configB2!!
        val advertiserType = configBean.advertiserType
        typeB2 = BannerReporter.toReportKey(advertiserType)
        BannerReporter.reportRequest("${typeB2}_$bannerB2Tag")
        // Set before the request, so a tryShowBanner call reached from B1's side in the meantime
        // waits for B2.
        stateB2 = STATE_LOADING
        NativeAdLoader.load(configBean, object : NativeAdListener {
            override fun getAdView(): View {
                return inflate(context, R.layout.plugin_banner_manager_layout_native_b2, null)
            }

            override fun onAdClick() {
                BannerReporter.reportClick("${typeB2}_$bannerB2Tag", activityName)
            }

            // Only the first ad of the list is used; an empty list is treated as a failure with
            // the message NoAd.
            override fun onAdLoad(adList: List<NativeAdResponse>) {
                if (adList.isNotEmpty()) {
                    showB2Ad(adList[0], "")
                } else {
                    showB2Ad(null, "NoAd")
                }
            }

            override fun onAdLoadFail(errorMsg: String) {
                showB2Ad(null, errorMsg)
            }
        })
    }

    private fun finishLoad() {
        loadAdSuccess()
    }

    private fun loadB1Ad() {
        configB1?.let {
            val advertiserType = it.advertiserType
            typeB1 = BannerReporter.toReportKey(advertiserType)
            BannerReporter.reportRequest("${typeB1}_$bannerB1Tag")
            stateB1 = STATE_LOADING
            NativeAdLoader.load(it, object : NativeAdListener {
                override fun getAdView(): View {
                    return inflate(context, R.layout.plugin_banner_manager_layout_native_b1, null)
                }

                override fun onAdClick() {
                    BannerReporter.reportClick("${typeB1}_$bannerB1Tag", activityName)
                }

                override fun onAdLoad(responseList: List<NativeAdResponse>) {
                    if (responseList.isNotEmpty()) {
                        showB1Ad(responseList[0], "")
                    } else {
                        showB1Ad(null, "NoAd")
                    }
                }

                override fun onAdLoadFail(errorMsg: String) {
                    showB1Ad(null, errorMsg)
                }
            })
        }
    }

    /**
     * Returns null rather than throwing: an empty extraInfo and any exception from Gson both yield
     * no B1 config.
     */
    private fun parseConfig(bean: AdConfigItemBean): AdConfigItemBean? {
        var configBean: AdConfigItemBean? = null
        val extraInfo = bean.extraInfo
        if (!TextUtils.isEmpty(extraInfo)) {
            try {
                configBean = Gson().fromJson<AdConfigItemBean>(extraInfo, AdConfigItemBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return configBean
    }

    private fun showB2Ad(nativeAdResponse: NativeAdResponse?, errormsg: String?) {
        // The state is set before the view swap so that onB2Ready sees the outcome. On failure,
        // any B2 view from an earlier load stays in place.
        stateB2 = if (nativeAdResponse != null) STATE_LOADED else STATE_FAILED
        nativeAdResponse?.let {
            // A newer ad replaces the previous one: the old response is destroyed and its view
            // detached before the new view is added.
            viewB2?.let { oldView ->
                responseB2?.destroy()
                layoutBanner2.removeView(oldView)
            }
            responseB2 = it

            // Ads that render themselves supply their own view; otherwise the b2 layout is
            // inflated and then filled by bindAdViews.
            viewB2 = if (it.isRenderByAd) {
                it.adView
            } else {
                inflate(context, R.layout.plugin_banner_manager_layout_native_b2, null) as ViewGroup
            }

            bindAdViews(viewB2!!, it)
            layoutBanner2.addView(viewB2, createLayoutParams())
        }
        onB2Ready(errormsg)
    }

    private fun showB1Ad(nativeAdResponse: NativeAdResponse?, errormsg: String?) {
        // B1 is not ready until its image arrives, so a response is handed on to Glide, and only a
        // null response fails at once.
        nativeAdResponse?.let {
            LogUtil.ad("$bannerType $bannerB1Tag 展示的广告类型 ${it.adType}")
            val group = if (it.isRenderByAd) {
                it.adView
            } else {
                inflate(context, R.layout.plugin_banner_manager_layout_native_b1, null) as ViewGroup
            }

            loadB1Image(group!!, it)

        } ?: let {
            onB1Ready(null, errormsg)
        }
    }

    private fun loadB1Image(group: ViewGroup, response: NativeAdResponse) {
        LogUtil.e("getimageurl = ${response.imageUrl}")
        // The bitmap is decoded at 100 by 39 dp and delivered to IconTarget, which completes B1
        // through onB1Ready.
        Glide.with(App.get())
            .load(response.imageUrl)
            .asBitmap()
            .override(UIUtil.dip2Px(100), UIUtil.dip2Px(39))
            .into(IconTarget(group, response))
    }

    private fun onB1Ready(container: ViewGroup?, errormsg: String?) {
        containerB1 = container
        // A non-null container is what marks B1 as loaded. B2's stored error is passed on because
        // B2's outcome decides the failure message.
        stateB1 = if (container == null) STATE_FAILED else STATE_LOADED
        if (isLoaded(stateB1)) {
            LogUtil.ad("$bannerType $bannerB1Tag loaded")
        } else {
            LogUtil.ad("$bannerType $bannerB1Tag load fail $errormsg")
            BannerReporter.reportFail("${typeB1}_$bannerB1Tag", errormsg)
        }
        tryShowBanner(errorMsgB2)
    }

    private fun bindAdViews(group: ViewGroup, response: NativeAdResponse) {
        val tvTitle = group.findViewById<TextView>(R.id.tv_title)
        val tvDes = group.findViewById<TextView>(R.id.tv_des)
        // The shorter text goes in the title slot. With title "Play the best puzzle game" (25
        // chars) and desc "Puzzles" (7), tv_title shows "Puzzles" and tv_des the long title. An
        // empty desc keeps the usual order.
        if (!TextUtils.isEmpty(response.desc)
            && (TextUtils.isEmpty(response.title) || response.desc.length < response.title.length)
        ) {
            tvTitle.text = response.desc
            tvDes.text = response.title
        } else {
            tvTitle.text = response.title
            tvDes.text = response.desc
        }

        LogUtil.ad("$bannerType $bannerB2Tag 展示的广告类型 ${response.adType}")

        val ivAdTip = group.findViewById<ImageView>(R.id.iv_ad_tip)
        BusinessAdUtil.showAdTip("2", configB2!!.logoType, ivAdTip)

        // A B2 click goes to the response with layoutBanner2 as its anchor, then is reported and
        // sent through B2's material info.
        group.setOnClickListener {
            response.onHandleClick(layoutBanner2)
            BannerReporter.reportClick("${typeB2}_$bannerB2Tag", activityName)
            materialInfoB2?.sendClick()
        }
    }

    private fun createLayoutParams(): RelativeLayout.LayoutParams {
        return RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * The bean is built from the response's fields. For a null response, the title, description,
     * URLs and ids all come out null.
     */
    private fun createMaterialInfo(nativeAdResponse: NativeAdResponse?): MaterialInfoBean {
        LogUtil.d("initMaterialInfo")
        return MaterialInfoBean(
            nativeAdResponse?.title,
            nativeAdResponse?.desc,
            nativeAdResponse?.iconUrl,
            nativeAdResponse?.imageUrl,
            BusinessAdUtil.getCnStrWithAdvertiser(nativeAdResponse?.adType),
            nativeAdResponse?.appId,
            nativeAdResponse?.unitId,
            "17"
        )
    }

    private fun onB2Ready(errormsg: String?) {
        errorMsgB2 = errormsg
        // On success, B2 is made visible and its exposure is sent at once, before tryShowBanner
        // decides the outcome of the whole banner.
        if (isLoaded(stateB2)) {
            LogUtil.ad("$bannerType $bannerB2Tag loaded")
            viewB2?.visibility = View.VISIBLE
            responseB2?.onExplore(layoutBanner2)
            materialInfoB2 = createMaterialInfo(responseB2)
            materialInfoB2?.sendExposure()
        } else {
            LogUtil.ad("$bannerType $bannerB2Tag load fail $errormsg")
            BannerReporter.reportFail("${typeB2}_$bannerB2Tag", errormsg)
        }
        tryShowBanner(errormsg)
    }

    private fun tryShowBanner(errormsg: String?) {
        // Returns while either slot is LOADING, so only the call from the slot that finishes last
        // goes on.
        if (!isFinished(stateB1) || !isFinished(stateB2)) {
            return
        }
        // B1 is shown only if it loaded and a B2 view exists, and that B2 view may be one kept
        // from an earlier load.
        if (isLoaded(stateB1) && viewB2 != null) {
            BannerReporter.reportShow("${typeB1}_$bannerB1Tag", activityName)
            containerB1?.let { container ->
                // viewB1 is still the view shown last; it and its response give way to the new one.
                viewB1?.let {
                    layoutBanner1.removeView(it)
                    responseB1?.destroy()
                }
                viewB1 = container

                layoutBanner1.visibility = View.VISIBLE
                layoutBanner1.addView(viewB1, createLayoutParams())
            }

            // Once promoted, the response is no longer destroyed by the next IconTarget; instead
            // it is destroyed here when a later B1 replaces it.
            responseB1 = pendingResponseB1
            viewB1?.visibility = View.VISIBLE
            responseB1?.onExplore(layoutBanner1)
            materialInfoB1 = createMaterialInfo(responseB1)
            materialInfoB1?.sendExposure()
        }
        // Only B2 decides the result. With B2 loaded, the host gets onCreate, onExposure and
        // success; otherwise it gets loadAdFail with the error passed in, even if B1 loaded.
        if (isLoaded(stateB2)) {
            BannerReporter.reportShow("${typeB2}_$bannerB2Tag", activityName)
            callback?.onCreate(bannerType)
            callback?.onExposure(bannerType)

            finishLoad()
        } else {
            this@NativeBannerBView.loadAdFail(errormsg)
        }
    }

    private fun resizeIcon(icon: ImageView?, bitmap: Bitmap) {
        icon?.let {
            val targetHeight = UIUtil.dip2Px(40)
            // The width follows the bitmap's aspect ratio at a 40 dp height, so a 300x100 bitmap
            // gets three times the pixel size of 40 dp. Only the width of the existing layout
            // params is changed.
            val iconWidth = (bitmap.width * 1.0f / bitmap.height) * targetHeight
            val lp = it.layoutParams
            lp.width = iconWidth.toInt()
        }
    }

    private fun isLoaded(state: Int): Boolean = state == STATE_LOADED

    private fun isFinished(state: Int): Boolean =
        state == STATE_IDLE || state == STATE_FAILED || state == STATE_LOADED

    /**
     * Receives B1's image. It records the response as pending and wires the click handler only
     * once the bitmap has arrived. A pending response that was never shown, and one whose image
     * failed, are destroyed.
     */
    inner class IconTarget(private val group: ViewGroup, private val response: NativeAdResponse) : SimpleTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, glideAnimation: GlideAnimation<in Bitmap>) {
            val icon = group.findViewById<RoundImageView>(R.id.iv_icon)
            resizeIcon(icon, resource)
            icon.setImageBitmap(resource)
            icon.visibility = View.VISIBLE

            // The click handler on layoutBanner1 is attached only now that an image is ready, and
            // it uses this target's response.
            layoutBanner1.setOnClickListener(AdClickListener())
            // Identity comparison: a pending response that was already promoted is also
            // responseB1, so it is left for tryShowBanner to destroy when it is replaced.
            if (pendingResponseB1 !== responseB1) pendingResponseB1?.destroy()
            pendingResponseB1 = response
            onB1Ready(group, "")
        }

        override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
            super.onLoadFailed(e, errorDrawable)
            // The failed response is destroyed, and B1 fails with the exception's text as its
            // message.
            response.destroy()
            onB1Ready(null, e.toString())
        }

        /**
         * materialInfoB1 is read at click time, so the click is sent to whichever B1 material was
         * last exposed.
         */
        inner class AdClickListener : OnClickListener {
            override fun onClick(v: View?) {
                response.onHandleClick(layoutBanner1)
                BannerReporter.reportClick("${typeB1}_$bannerB1Tag", activityName)
                materialInfoB1?.sendClick()
            }
        }
    }
}
