/*
 * Shows one banner goods image. Glide first loads it from cache only and, if that misses, loads it
 * again from the network; the view then shows either the image or a placeholder box depending on
 * the result. setData picks the placeholder drawable and starts the cache-only load. The Glide
 * listener posts each outcome back to the view, so handleLoadFailed and handleLoadSucceeded run on
 * the UI thread. The loaded flag stops any further load once an image is shown, and while attached
 * the view reruns the cache-only load when RxBus delivers a refresh event with the matching key.
 */
package com.ralbetec.jalnoren.eshop.page.shop.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ralbetec.jalnoren.core.image.module.GlideApp
import com.ralbetec.jalnoren.eshop.AppConfig
import com.ralbetec.jalnoren.eshop.R
import com.ralbetec.jalnoren.eshop.manager.TrackManager
import com.ralbetec.jalnoren.eshop.page.shop.bean.GoodsData
import com.ralbetec.jalnoren.eshop.page.shop.bean.HomeRefreshEvent
import com.ralbetec.jalnoren.utils.RxBus
import rx.Subscriber
import rx.Subscription
import rx.schedulers.Schedulers

/**
 * Key a HomeRefreshEvent must carry for this view to retry its image load; events with any other
 * key are ignored.
 */
private const val DELAY_GLIDE_WHEN_NET_CHANGE = "KEY_REFRESH_ITEM_WHEN_NET_CHANGE"

class GoodsBannerItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseGoodsItemView(context, attrs, defStyleAttr) {

    private val image: GoodsImageView
    private val placeholder: ImageView
    private val placeholderBox: View

    /**
     * Set once an image has been displayed and never reset here; loadImage returns at once while
     * it is true, so later refresh events and setData calls do not replace the image.
     */
    private var loaded = false

    /**
     * Non-null exactly while the RxBus subscription is active; subscribeRefresh checks it so
     * repeated attaches keep a single subscription.
     */
    private var subscription: Subscription? = null

    init {
        View.inflate(context, R.layout.layout_goods_banner_item, this)
        image = findViewById(R.id.goods_image)
        placeholder = findViewById(R.id.goods_placeholder)
        placeholderBox = findViewById(R.id.goods_placeholder_box)
    }

    private fun loadImage(data: GoodsData, onlyFromCache: Boolean) {
        if (loaded) {
            return
        }
        val url = data.getPicUrl()

        // submit() loads without a view target, and both listener callbacks return true so Glide
        // does nothing more with the result; the drawable reaches the ImageView only through
        // handleLoadSucceeded.
        GlideApp.with(this)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .onlyRetrieveFromCache(onlyFromCache)
            .centerCrop()
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Posted so view state and tracking are touched on the UI thread whatever
                    // thread Glide calls back on.
                    post {
                        handleLoadFailed(onlyFromCache, data, url, e)
                    }
                    return true // handled here, not passed on to the target
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    post {
                        handleLoadSucceeded(onlyFromCache, url, resource)
                    }
                    return true // handled here, not passed on to the target
                }
            })
            .submit()
    }

    private fun handleLoadFailed(
        onlyFromCache: Boolean,
        data: GoodsData,
        url: String,
        e: GlideException?
    ) {
        // A cache-only miss is not final: it is reported through trackRetrySuccess and the load
        // restarts with network allowed. Only a network failure is tracked and shows the
        // placeholder box. The tracked message is the url, an underscore and e's message, which
        // becomes the text null when e or its message is null.
        if (onlyFromCache) {
            TrackManager.trackRetrySuccess()
            loadImage(data, false)
        } else {
            val msg = StringBuilder()
                .append(url)
                .append("_")
                .append(e?.message)
            TrackManager.trackImageLoad(false, msg.toString())
            placeholderBox.visibility = View.VISIBLE
            image.visibility = View.GONE
        }
    }

    private fun handleLoadSucceeded(
        onlyFromCache: Boolean,
        url: String,
        resource: Drawable,
    ) {
        // Only loads that were allowed to use the network are tracked, so a cache hit reports
        // nothing.
        if (onlyFromCache.not()) {
            val msg = StringBuilder()
                .append(url)
                .append("_")
                .append("加载成功")
            TrackManager.trackImageLoad(true, msg.toString())
        }
        // Marks the view done before showing the image, which blocks any retry triggered later by
        // refresh events.
        loaded = true
        placeholderBox.visibility = View.GONE
        image.visibility = View.VISIBLE
        image.setImageDrawable(resource)
    }

    private fun subscribeRefresh() {
        if (subscription != null) {
            return
        }
        subscription = RxBus.get()
            .autoUnRegister("HOME_REFRESH_ACTION", HomeRefreshEvent::class.java)
            .onBackpressureBuffer()
            .observeOn(Schedulers.io())
            .subscribe(object : Subscriber<HomeRefreshEvent>() {
                override fun onNext(t: HomeRefreshEvent) {
                    if (t.key == DELAY_GLIDE_WHEN_NET_CHANGE) {
                        post {
                            // data is the property inherited from the base class; nothing happens
                            // if it is still null, and loadImage itself returns if an image is
                            // already shown.
                            data?.let { loadImage(it, true) }
                        }
                    }
                }

                override fun onCompleted() {
                    // do nothing
                }

                override fun onError(e: Throwable) {
                    // do nothing
                }
            })
    }

    /**
     * Called on detach so a detached view stops reacting to refresh events; clearing the field
     * lets the next attach subscribe again.
     */
    private fun unsubscribeRefresh() {
        subscription?.unsubscribe()
        subscription = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        subscribeRefresh()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        unsubscribeRefresh()
    }

    override fun setData(data: GoodsData) {
        super.setData(data)
        val placeholderRes =
            if (AppConfig.isOverseas()) R.drawable.eshop_overseas_placeholder
            else R.drawable.eshop_inland_placeholder
        placeholder.setImageResource(placeholderRes)
        // Always starts with the cache-only attempt; a miss falls through to a network load in
        // handleLoadFailed.
        loadImage(data, true)
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun findCachedView(resId: Int): View? {
        // Returns the cached view, or looks it up with findViewById and stores it; a null lookup
        // is not stored, so it is searched again on the next call.
        return viewCache[resId] ?: findViewById<View>(resId)?.also {
            viewCache[resId] = it
        }
    }

    /**
     * Binds data right after the default constructor has inflated the layout and found the child
     * views.
     */
    constructor(context: Context, data: GoodsData) : this(context) {
        setData(data)
    }
}
