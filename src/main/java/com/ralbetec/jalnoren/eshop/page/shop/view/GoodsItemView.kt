/*
 * Shows one shop goods card: product image with placeholder and shadow, title, price button,
 * purchased icon and sale or free tags, and passes clicks to a GoodsAction. The data constructor
 * loads the image, binds clicks, then calls setData. setData either binds prices at once or, when
 * the switch config is enabled, shows a loading button and fetches prices. In that case
 * applyPriceInfo writes the fetched prices into the GoodsData before bindPrices runs. bindPrices
 * sizes the button and title, then refreshItem asks the action for a state number that drives
 * applyButtonState and updateDiscount. While attached, the view listens on RxBus for refresh
 * events, and click handlers report whatever currentState was last applied.
 */
package com.ralbetec.jalnoren.eshop.page.shop.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.ViewCompat

import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ralbetec.jalnoren.autolayout.widget.AutoStrokeTextView
import com.ralbetec.jalnoren.base.AppContextHolder
import com.ralbetec.jalnoren.base.proxy.JsonUtil
import com.ralbetec.jalnoren.core.image.module.GlideApp
import com.ralbetec.jalnoren.eshop.AppConfig
import com.ralbetec.jalnoren.eshop.R
import com.ralbetec.jalnoren.eshop.bean.GoodsExtraInfo
import com.ralbetec.jalnoren.eshop.bean.PriceBean
import com.ralbetec.jalnoren.eshop.manager.ConfigManager
import com.ralbetec.jalnoren.eshop.manager.GoodsInfoMapper
import com.ralbetec.jalnoren.eshop.manager.TrackManager
import com.ralbetec.jalnoren.eshop.page.shop.adapter.GoodsAction
import com.ralbetec.jalnoren.eshop.page.shop.adapter.GoodsItemConfig
import com.ralbetec.jalnoren.eshop.page.shop.bean.GoodsData
import com.ralbetec.jalnoren.eshop.page.shop.bean.HomeRefreshEvent
import com.ralbetec.jalnoren.eshop.utils.GridUtils
import com.ralbetec.jalnoren.utils.HandlerUtil
import com.ralbetec.jalnoren.utils.LanguageUtil
import com.ralbetec.jalnoren.utils.RxBus
import com.superdo.magina.autolayout.AutoLayout
import com.superdo.magina.autolayout.util.UnitUtil
import com.superdo.magina.autolayout.widget.AutoFrameLayout

import rx.Subscriber
import rx.Subscription
import rx.schedulers.Schedulers

// 商品卡片视图
class GoodsItemView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    BaseGoodsItemView(context, attrs, defStyleAttr) {
    /**
     * Re-entry guard for refreshItem. It is set and cleared inside that method's try/finally, so
     * an exception cannot leave it stuck at true.
     */
    private var loading = false // 状态刷新中标识
    /**
     * Non-null only from attach until detach. bindRefreshSubscription checks it so that a second
     * attach does not add a second listener.
     */
    private var subscription: Subscription? = null
    
    /**
     * Set only in the success callback, on the UI thread. Once it is true, loadImage returns at
     * once, so a network-change event reloads only images that have not shown yet.
     */
    private var imageLoaded = false // 图片加载标识
    /**
     * Filled lazily by findCachedView. Only ids that findViewById resolves are stored, so a
     * missing id is looked up again on every call.
     */
    var viewCache: MutableMap<Int, View> = LinkedHashMap()
    /**
     * Starts at -1. refreshItem with check compares the new state against it, so the first state
     * is always applied unless the action itself returns -1.
     */
    private var currentState = -1 // 当前状态
    /**
     * Default stroke color for prices. setData replaces it when the price-tag config holds a
     * parsable color, and state 4 reapplies it.
     */
    private var priceColor = Color.parseColor("#E67E0E") // 价格字体色

    private val boxContainer: AutoFrameLayout
    private val btnShare: ImageView
    private val ivGoods: GoodsImageView
    private val shadowGoods: ImageView
    private val placeholderImg: ImageView
    private val boxPlaceholder: View
    private val txtTitle: AutoStrokeTextView
    private val boxButton: View
    private val ivButton: ImageView
    private val boxButtonContent: View
    private val boxButtonLoading: View
    private val btnPurchased: ImageView
    private val priceTxt: AutoStrokeTextView
    private val originPriceTxt: AutoStrokeTextView
    private val tagView: ImageView
    private val labelSale: View
    private val ivSale: ImageView

    private var goodsData: GoodsData? = null
    private var goodsInfo: GoodsExtraInfo? = null
    private var action: GoodsAction? = null
    
    private var configOffsetX = 0
    private var configOffsetY = 0
    /**
     * Chooses a 43 or 23 scaled bottom margin for the button and is passed to the image loader.
     */
    private var autoScaleHeight = false
    /**
     * Called from onSizeReady; whether it is set is also the value that onSizeReady returns.
     */
    private var heightMeasuredCallback: ((Int, Int) -> Unit)? = null
    
    init {
        inflate(context, R.layout.layout_goods_item, this) // 渲染XML布局
        setClipChildren(false)
        setClipToPadding(false)
    
        boxContainer = findViewById(R.id.goods_box) // 容器
        btnShare = findViewById(R.id.share_icon) // 分享图标
        ivGoods = findViewById(R.id.goods_image) // 商品图片
        shadowGoods = findViewById(R.id.goods_shadow_image) // 图片阴影
        placeholderImg = findViewById(R.id.goods_placeholder) // 占位图
        boxPlaceholder = findViewById(R.id.goods_placeholder_box) // 占位图容器
        txtTitle = findViewById(R.id.goods_title) // 商品标题
        boxButton = findViewById(R.id.goods_button) // 操作按钮
        ivButton = findViewById(R.id.goods_button_background) // 按钮背景
        boxButtonContent = findViewById(R.id.goods_button_content) // 按钮内容
        boxButtonLoading = findViewById(R.id.goods_button_loading) // 按钮加载中
        btnPurchased = findViewById(R.id.icon_purchased) // 已购图标
        priceTxt = findViewById(R.id.goods_price) // 价格文字
        originPriceTxt = findViewById(R.id.goods_old_price) // 原价文字
        tagView = findViewById(R.id.goods_tag) // 标签视图
        labelSale = findViewById(R.id.goods_discount) // 折扣视图
        ivSale = findViewById(R.id.goods_discount_background) // 折扣背景图
    
        // Shifts the shadow 10 design units down, scaled to the screen.
        shadowGoods.translationY = 10 * AutoLayout.getScale()
        // For these languages the title is kept to one line. Because bindPrices checks maxLines !=
        // 1, the shrink-to-28 step never runs for them.
        if (LanguageUtil.getLanguage() == "zh" 
            || LanguageUtil.getLanguage() == "zht" 
            || LanguageUtil.getLanguage() == "ja" 
            || LanguageUtil.getLanguage() == "ko"
        ) {
            txtTitle.maxLines = 1
        }
    }
    
    /**
     * Plain constructors leave action and goodsData null. refreshItem then returns at once and
     * click handlers do nothing.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    
    /**
     * Fields are assigned before loadImage and setData because refreshItem, getProductId and the
     * click handlers read goodsData, goodsInfo and action. The child views are already found by
     * the init block.
     */
    constructor(
        context: Context,
        data: GoodsData,
        config: GoodsItemConfig?,
        action: GoodsAction?,
        isAutoScaleHeight: Boolean = false,
        sizeListener: ((Int, Int) -> Unit)? = null
    ) : this(context) {
        this.goodsData = data
        // Derived from the goods type. refreshItem reads status and refIdAlt from it, and falls
        // back to "not on sale" and "1" when it is null.
        goodsInfo = GoodsInfoMapper.mapExtraInfo(data.getType())
        this.action = action
        this.configOffsetX = config?.getOffsetX() ?: 0
        this.configOffsetY = config?.getOffsetY() ?: 0
        
        this.autoScaleHeight = isAutoScaleHeight
        this.heightMeasuredCallback = sizeListener
        loadImage(data) // 加载图片
        bindClickListeners(data) // 绑定按钮事件
        setData(data) // 设置商品数据
    }
    
    /**
     * A cache hit returns the stored view without searching the hierarchy; on a miss, a found view
     * is stored for later calls.
     */
    override fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)?.also {
                viewCache[id] = it
            }
        }
        return view
    }
    
    override fun clearViewCache() {
        viewCache.clear()
    }
    
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Subscribing on attach also runs refreshItem, so a state change that happened while
        // detached is shown.
        bindRefreshSubscription()
    }
    
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dropping the subscription on detach stops events from reaching a view that is off
        // screen.
        unsubscribe()
    }
    
    // 加载图片数据
    private fun loadImage(data: GoodsData) {
        // Makes the call idempotent once a load has succeeded, which lets network-change events
        // call it freely.
        if (imageLoaded) return
        // The placeholder drawable follows the overseas or inland build setting.
        val placeholder = if (AppConfig.isOverseas()) 
            R.drawable.eshop_overseas_placeholder else R.drawable.eshop_inland_placeholder
        val url = data.getPicUrl()
        placeholderImg.setImageResource(placeholder) // 设置占位图
        boxPlaceholder.visibility = View.VISIBLE
        shadowGoods.visibility = View.GONE
        // INVISIBLE rather than GONE keeps the image's layout space while the placeholder shows.
        ivGoods.visibility = View.INVISIBLE
    
        // Shared success path. Tracking is sent only for non-cache loads. The visibility swap and
        // shadow are routed through HandlerUtil.runOnUiThread.
        val callback = { bitmap: Bitmap?, isCache: Boolean ->
                if (!isCache) {
                    TrackManager.trackImageLoad(true, "${url}_加载成功")
                }
    
                HandlerUtil.runOnUiThread {
                    imageLoaded = true
                    boxPlaceholder.visibility = View.GONE
                    ivGoods.visibility = View.VISIBLE
                    shadowGoods.visibility = View.VISIBLE
    
                    // The shadow is only derived for a non-blank, non-gif URL with a bitmap. In
                    // the other cases the shadow view is made visible without being set from the
                    // bitmap.
                    if (!url.isBlank() && !url.endsWith("gif") && bitmap != null) {
                        GridUtils.setShadowFromBitmap(bitmap, shadowGoods)
                    }
                }
            }
      
        ivGoods.loadImage(context, url, autoScaleHeight, object : GoodsImageView.OnImageLoadListener {
                override fun onLoaded(resource: Bitmap?, isCache: Boolean) {
                    // 加载成功
                    callback(resource, isCache)
                }
    
                // On failure the placeholder stays and imageLoaded stays false, so a later
                // KEY_REFRESH_ITEM_WHEN_NET_CHANGE event retries the load.
                override fun onLoadFailed(errMessage: String, isCache: Boolean) {
                    if (!isCache) {
                        TrackManager.trackImageLoad(false, "${url}_$errMessage")
                    }
                }
    
                override fun onLoadStart() {
                    TrackManager.biGoodsStart()
                }
    
                // Returns true only when a size listener exists after passing it the measured
                // size.
                override fun onSizeReady(width: Int, height: Int): Boolean {
                    heightMeasuredCallback?.invoke(width, height)
                    return heightMeasuredCallback != null
                }
        })
    }
    
    // 绑定按钮事件
    private fun bindClickListeners(goods: GoodsData) {
        // The share icon gets a transition name, and onShareClicked passes that icon to the
        // action.
        ViewCompat.setTransitionName(btnShare, "shareIcon")
        boxButton.setOnClickListener { onButtonClicked(goods, it) }
        GridUtils.addClickEffect(boxContainer)
        // Tapping anywhere on the card goes to the share handler, not to the button handler.
        boxContainer.setOnClickListener { onShareClicked(goods, it) }
    }
    
    // 按钮点击事件传递
    private fun onButtonClicked(goods: GoodsData, view: View) {
        // Sends the last applied state, which is still -1 if no refresh has run yet.
        action?.onButtonClicked(
            currentState,
            getModuleId(),
            goods
        )
    }
    
    private fun onShareClicked(goods: GoodsData, view: View) {
        action?.onShareClicked(
            currentState,
            getModuleId(),
            goods,
            btnShare
        )
    }
    
    // 绑定商品价格元数据
    private fun bindPrices(goods: GoodsData) {
        // The detail footer is shown as the price and the detail header as the original price.
        priceTxt.setStrokeText(goods.getDetailFooter())
        originPriceTxt.setStrokeText(goods.getDetailHeader())
    
        // Example: at scale 1.0 the margin is 43 px with auto-scale height and 23 px without.
        val btnBottomMargin = ((if (autoScaleHeight) 43 else 23) * AutoLayout.getScale()).toInt()
        (boxButton.layoutParams as RelativeLayout.LayoutParams).setMargins(0, 0, 0, btnBottomMargin)
    
        // Example at scale 1.0: a price text of 150 px becomes 162 after fitTextWidth padding,
        // plus 80, giving 242. An original price of 100 px adds 112 + 11 = 123, for 365 in total.
        // That is under 373, so the short button is used.
        var priceTxtWidth = fitTextWidth(priceTxt) + (80 * AutoLayout.getScale())
        if (goods.isShowOriginPrice()) {
            originPriceTxt.visibility = View.VISIBLE
            priceTxtWidth += fitTextWidth(originPriceTxt) + (11 * AutoLayout.getScale()).toInt()
        } else {
            originPriceTxt.visibility = View.GONE
        }
    
        val btnWidth = (373 * AutoLayout.getScale()).toInt()
        val bigBtnWidth = (710 * AutoLayout.getScale()).toInt()
    
        // For a layout that is not wide, an overlong price hides the original price and keeps the
        // short button anyway.
        var isLongText = btnWidth < priceTxtWidth
        if (isLongText && !goods.isWideLayout()) {
            originPriceTxt.visibility = View.GONE
            isLongText = false
        }
    
        // The action picks a long or short button image URL. With no action or a blank URL, the
        // bundled drawable for that width is used.
        val buttonImageUrl: String? = action?.getButtonUrl(isLongText)
        val defaultImageResId: Int
        if (isLongText) {
            GridUtils.setViewWidth(boxButton, bigBtnWidth)
            GridUtils.setViewWidth(ivButton, bigBtnWidth)
            defaultImageResId = R.drawable.eshop_goods_item_button_long
        } else {
            GridUtils.setViewWidth(boxButton, btnWidth)
            GridUtils.setViewWidth(ivButton, btnWidth)
            defaultImageResId = R.drawable.eshop_goods_item_button_short
        }
    
        if (buttonImageUrl.isNullOrBlank()) {
            ivButton.setImageResource(defaultImageResId)
        } else {
            GlideApp.with(ivButton)
                .load(buttonImageUrl)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(defaultImageResId)
                .into(ivButton)
        }
    
        val title = goods.getDisplayTitle()
        // Posted so that measuredWidth is known. The title is measured at 36 text units, and if it
        // is wider than the view it is shrunk to 28.
        txtTitle.post {
            if (txtTitle.maxLines != 1 && GridUtils.measureTextWidth(
                    title,
                    UnitUtil.toTextPx(36)
                ).toInt() > txtTitle.measuredWidth
            ) {
                txtTitle.setTextUnitSize(28)
            }
            txtTitle.setStrokeText(title)
        }
        // Passing false makes the state apply even when it equals currentState, so the button is
        // restyled after every price bind.
        refreshItem(false)
    }
    
    // 刷新商品项，check 为 true 时状态未变化则不刷新
    private fun refreshItem(check: Boolean = true) {
        // Without an action no state can be computed, so the button keeps its layout default.
        action ?: return
    
        // The action gets the version (detail summary, default "0"), whether the status equals 1,
        // refIdAlt (default "1") and the module id list. If the action is null at that point the
        // state falls back to 0, which is greyed out.
        val version = getVersion()
        val isOnSale = goodsInfo?.getStatus() == 1
        val refIdAlt = goodsInfo?.getRefIdAlt() ?: "1"
        val state = action?.getState(
            version,
            isOnSale,
            refIdAlt,
            getModuleIds()
        ) ?: 0
    
        if (check && state == currentState) return
        // Skips a refresh that arrives while another one is still applying a state.
        if (loading) return
        try {
            loading = true
            currentState = state
            applyButtonState(state)
            // The discount reads the base class's getData() rather than goodsData.
            updateDiscount(currentState, data)
        } catch (ex: Exception) {
            // Errors are only printed; currentState has already been updated by then.
            ex.printStackTrace()
        } finally {
            loading = false
        }
    }
    
    /**
     * State 1 and any unknown value grey the button with zero saturation and a grey stroke. States
     * 2 and 3 swap the button for the purchased icon without touching colors. State 4 restores the
     * click effect, clears the filter and uses priceColor.
     */
    private fun applyButtonState(state: Int) {
        when (state) {
            // 置灰按钮
            1 -> {
                boxButton.visibility = View.VISIBLE
                btnPurchased.visibility = View.GONE
                GridUtils.removeClickEffect(boxButton)
    
                val colorMatrix = ColorMatrix()
                colorMatrix.setSaturation(0f)
                ivButton.colorFilter = ColorMatrixColorFilter(colorMatrix)
                priceTxt.setStrokeColor(Color.parseColor("#818181"))
                originPriceTxt.setStrokeColor(Color.parseColor("#818181"))
            }
            // 已购买状态
            2, 3 -> {
                boxButton.visibility = View.GONE
                btnPurchased.visibility = View.VISIBLE
            }
            // 可购买状态
            4 -> {
                boxButton.visibility = View.VISIBLE
                btnPurchased.visibility = View.GONE
                GridUtils.addClickEffect(boxButton)
    
                ivButton.colorFilter = null
                priceTxt.setStrokeColor(priceColor)
                originPriceTxt.setStrokeColor(priceColor)
            }
            // 默认（置灰按钮）
            else -> {
                boxButton.visibility = View.VISIBLE
                btnPurchased.visibility = View.GONE
                GridUtils.removeClickEffect(boxButton)
    
                val colorMatrix = ColorMatrix()
                colorMatrix.setSaturation(0f)
                ivButton.colorFilter = ColorMatrixColorFilter(colorMatrix)
                priceTxt.setStrokeColor(Color.parseColor("#818181"))
                originPriceTxt.setStrokeColor(Color.parseColor("#818181"))
            }
        }
    }
    
    /**
     * Refreshes once, then subscribes to home refresh events. Events are observed on the io
     * scheduler, so each handler posts back to the view's UI queue. Errors and completion are
     * ignored.
     */
    private fun subscribeRefresh(): Subscription {
        refreshItem()
        return RxBus.get()
           .autoUnRegister("HOME_REFRESH_ACTION", HomeRefreshEvent::class.java)
           .onBackpressureBuffer()
           .observeOn(Schedulers.io())
           .subscribe(object : Subscriber<HomeRefreshEvent>() {
                override fun onCompleted() {}
    
                override fun onError(e: Throwable) {}
    
                override fun onNext(t: HomeRefreshEvent) {
                    when (t.key) {
                        "KEY_REFRESH_ITEM" -> {
                            post {
                                // Runs with check on, so nothing is redrawn unless the action's
                                // state changed.
                                refreshItem()
                            }
                        }
                        "KEY_REFRESH_ITEM_WHEN_NET_CHANGE" -> {
                            post {
                                // Only reloads when no image has loaded yet, because loadImage
                                // returns early after a success.
                                goodsData?.let { loadImage(it) }
                            } 
                        }
                    }
                }
            })
    }
    
    private fun unsubscribe() {
        subscription?.let {
            it.unsubscribe()
            subscription = null
        }
    }
    
    private fun bindRefreshSubscription() {
        // Prevents a duplicate subscription if attach runs twice without a detach.
        if (subscription != null) return
        subscription = subscribeRefresh()
    }
    
    /**
     * With no data, the module and product ids are empty strings and the version is "0".
     */
    private fun getModuleId() = goodsData?.getDetailSubtitle() ?: ""
    private fun getModuleIds() = listOf(getModuleId()) 
    private fun getProductId() = goodsData?.getDetailPrice() ?: ""
    private fun getVersion() = goodsData?.getDetailSummary() ?: "0"
    
    // 宽度自适配
    private fun fitTextWidth(view: TextView): Int {
        // The width is the text measured at textSize + 1, plus 12 scaled units of padding. It is
        // set on the view and returned. Example at scale 1.0: text measuring 100 px gives 112.
        val widthPadding = (12 * AutoLayout.getScale()).toInt()
        val textWidth = widthPadding + GridUtils.measureTextWidth(
            view.text.toString(), 
            view.textSize + 1
        ).toInt()
        GridUtils.setViewWidth(view, textWidth)
        return textWidth
    }
    
    private fun updateDiscount(state: Int, data: GoodsData?) {
        data ?: return
        val isOverseas = AppConfig.isOverseas()
        // The discount box and text are chosen by the overseas or inland setting, without the view
        // cache.
        val discountBox = findViewById<View>(
            if (isOverseas) R.id.discount_box_overseas else R.id.discount_box_inland
        )
        val discountTxt = findViewById<AutoStrokeTextView>(
            if (isOverseas) R.id.discount_text_overseas else R.id.discount_text_inland
        )
        // Both tags are hidden first so that only the matching branch below shows one.
        tagView.visibility = View.GONE
        labelSale.visibility = View.GONE
        // The title keeps a 160-unit right margin only when the sale label will actually show,
        // which excludes state 1; otherwise the margin is 29.
        val titleRight = if (state != 1 && data.isDiscounted()) 160f else 29f
        (txtTitle.layoutParams as RelativeLayout.LayoutParams).setMargins(
            UnitUtil.toPx(29f),
            UnitUtil.toPx(23f),
            UnitUtil.toPx(titleRight),
            0
        )
        // State 1 takes priority over any discount and shows the limited-time-free tag.
        if (state == 1) {
            val tagType = GoodsData.TagType.LIMITED_TIME_FREE
            tagView.visibility = View.VISIBLE
            tagView.setImageResource(if (isOverseas) tagType.iconOverseas else tagType.iconInland)
        } else if (data.isDiscounted()) {
            labelSale.visibility = View.VISIBLE
            // The sale label shows for any discounted item, but the percentage box only when
            // isDiscount is true.
            if (data.isDiscount()) {
                discountBox.visibility = View.VISIBLE
                discountTxt.setStrokeText(data.getDiscountText(isOverseas))
                fitTextWidth(discountTxt)
            } else {
                discountBox.visibility = View.GONE
            }
            
            val discountTag = data.getDetailText()
            // A remote tag loads without a placeholder, a blank tag uses the bundled drawable, and
            // any other text loads with that drawable as its placeholder.
            if (data.isRemoteTag()) {
                GlideApp.with(this)
                    .load(discountTag)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivSale)
            } else if (discountTag.isBlank()) {
                ivSale.setImageResource(R.drawable.eshop_tag_discount)
            } else {
                GlideApp.with(this)
                    .load(discountTag)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .placeholder(R.drawable.eshop_tag_discount)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivSale)
            }
        } else if (data.getTagType() != null) {
            // A second null check keeps the non-null smart cast; if the tag type is null the
            // method returns with both tags hidden.
            val tagType = data.getTagType() ?: return
            tagView.visibility = View.VISIBLE
            tagView.setImageResource(if (AppConfig.isOverseas()) tagType.iconOverseas else tagType.iconInland)
        }
    }
    
    /**
     * Looks up the product code in the fetched map. If the entry is missing or empty, GoodsData is
     * left unchanged; either way the loading content gives way to the button, and bindPrices runs.
     */
    private fun applyPriceInfo(
        code: String,
        data: GoodsData,
        priceTags: Map<String, String>
    ) {
        val priceJson = priceTags[code]
        if (!TextUtils.isEmpty(priceJson)) {
            val priceBean = JsonUtil.fromJson(priceJson, PriceBean::class.java)
            // The tag is a non-blank price tag if there is one; otherwise the price with its
            // number stripped overseas, or the localized price unit inland.
            val tag = if (priceBean.getPriceTag().isNotBlank()) {
                priceBean.getPriceTag()
            } else if (AppConfig.isOverseas()) {
                data.stripPriceNumber(priceBean.getPrice())
            } else {
                AppContextHolder.getApp().getString(R.string.eshop_price_unit)
            }
            data.setTag(tag)
            
            data.setTitle(priceBean.getName())
            
            // Overseas builds store a formatted price value. Inland builds store the original
            // price so that the strike-through text can show.
            if (AppConfig.isOverseas()) {
                data.setFormattedPrice(priceBean.getPriceValue())
                data.setPrice(priceBean.getPrice())
            } else {
                data.setOriginPrice(priceBean.getOriginPrice())
                data.setPrice(priceBean.getPrice())
            }
        }
        boxButtonContent.visibility = View.VISIBLE
        boxButtonLoading.visibility = View.GONE
        bindPrices(data)
    }
    
    override fun setData(data: GoodsData) {
        super.setData(data)
        // 设置价格字体色
        val parsedColor: Int? = try {
            val color = ConfigManager.getInstance().getPriceTagConfig()?.color
            if (color != null && color.isNotBlank()) Color.parseColor(color) else null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (parsedColor != null) {
            priceColor = parsedColor
        }
    
        priceTxt.setStrokeColor(priceColor)
        originPriceTxt.setStrokeColor(priceColor)
        
        val switchConfig = AppConfig.getSwitchConfig()
        // When the switch is missing or disabled, prices come straight from the goods data with no
        // fetch.
        if (switchConfig == null || !switchConfig.isEnabled()) {
            bindPrices(data)
            return
        }
        
        // While prices load, the button shows its loading view at the short default width and
        // image.
        boxButtonContent.visibility = View.GONE
        boxButtonLoading.visibility = View.VISIBLE
        val btnWidth = (373 * AutoLayout.getScale()).toInt()
        val btnBottomMargin = ((if (autoScaleHeight) 43 else 23) * AutoLayout.getScale()).toInt()
        (boxButton.layoutParams as RelativeLayout.LayoutParams).setMargins(0, 0, 0, btnBottomMargin)
        GridUtils.setViewWidth(boxButton, btnWidth)
        GridUtils.setViewWidth(ivButton, btnWidth)
        ivButton.setImageResource(R.drawable.eshop_goods_item_button_short)
        
        // 获取商品Code
        val code = getProductId()
        
        // 获取售卖信息
        switchConfig.fetchPrices(listOf(code)) { priceTags ->
            applyPriceInfo(code, data, priceTags)
        }
    }
}
