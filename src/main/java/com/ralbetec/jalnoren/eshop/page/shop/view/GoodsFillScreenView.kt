/*
 * Shows a titled group of goods in a ViewPager whose pages come from a GoodsFillScreenAdapter. The
 * secondary constructor sizes the pager from a GoodsItemConfig and sets the page margin and an
 * optional left indent. setData sets the title and the adapter. The adapter reports item
 * dimensions back through updateAspectHeight, so the pager height follows the item's aspect ratio
 * at a fixed width. A PageScroller is put into the pager by reflection.
 */
package com.ralbetec.jalnoren.eshop.page.shop.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.ralbetec.jalnoren.eshop.R
import com.ralbetec.jalnoren.eshop.page.shop.adapter.GoodsAction
import com.ralbetec.jalnoren.eshop.page.shop.adapter.GoodsFillScreenAdapter
import com.ralbetec.jalnoren.eshop.page.shop.adapter.GoodsItemConfig
import com.ralbetec.jalnoren.eshop.page.shop.adapter.PageScroller
import com.ralbetec.jalnoren.eshop.page.shop.bean.GoodsGroup
import com.ralbetec.jalnoren.eshop.utils.GridUtils
import com.superdo.magina.autolayout.a
import com.superdo.magina.autolayout.widget.AutoLinearLayout

class GoodsFillScreenView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseGoodsGroupView(context, attrs, defStyleAttr) {

    private val title: TextView
    private val pager: ViewPager
    private val group: AutoLinearLayout
    private var config = GoodsItemConfig(0, 0)
    private var action: GoodsAction? = null

    /**
     * Pager size last applied by updateAspectHeight; pagerWidth is 0 until the first callback and then
     * stays fixed.
     */
    private var pagerWidth = 0
    private var pagerHeight = 0

    init {
        View.inflate(context, R.layout.layout_goods_fill_screen, this)
        title = findViewById(R.id.group_title)
        pager = findViewById(R.id.fill_screen_goods)
        group = findViewById(R.id.goods_group)
        installScroller()
    }

    private fun installScroller() {
        val scroller = PageScroller(context)

        try {
            val field = ViewPager::class.java.getDeclaredField("mScroller")
            field.isAccessible = true
            field.set(pager, scroller)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    private fun updateAspectHeight(width: Int, height: Int) {
        // Keeps the first width used, taken from config.itemWidth, and scales only the height. For
        // a 400 by 200 item and an itemWidth of 600, the pager becomes 600 by 300.
        pagerWidth = if (pagerWidth == 0) config.itemWidth else pagerWidth
        pagerHeight = (height.toFloat() / width * pagerWidth).toInt()
        GridUtils.setViewSize(pager, pagerWidth, pagerHeight)
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun canScroll(): Boolean {
        // Without an adapter nothing scrolls; otherwise scrolling is allowed until the last page.
        // For example, with 3 pages, positions 0 and 1 return true and position 2 returns false.
        val adapter = pager.adapter ?: return false
        return pager.currentItem < adapter.count - 1
    }

    override fun setData(data: GoodsGroup) {
        if (data.showTitle) {
            title.visibility = View.VISIBLE
            title.text = data.titleText
            title.setTextColor(data.titleColor)
        } else {
            title.visibility = View.GONE
        }
        // The lambda lets the adapter resize the pager once it knows an item's dimensions.
        pager.adapter = GoodsFillScreenAdapter(data, config, action) {
                width: Int, height: Int ->
            updateAspectHeight(width, height)
        }
    }

    constructor(context: Context, config: GoodsItemConfig, action: GoodsAction) : this(context) {
        this.config = config
        this.action = action
        // Left padding of 100 multiplied by a.super_(), only for configs with hasLeftIndent.
        if (config.hasLeftIndent) {
            group.setPadding((100 * a.super_()).toInt(), 0, 0, 0)
        }
        // Initial pager size from the config, kept until updateAspectHeight replaces it.
        GridUtils.setViewSize(pager, config.itemWidth, config.itemHeight)
        pager.pageMargin = config.pageMargin
    }

    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun findCachedView(resId: Int): View? {
        // Lazy lookup cache: a found view is stored, and a null result is searched again on the
        // next call.
        return viewCache[resId] ?: findViewById<View>(resId)?.also {
            viewCache[resId] = it
        }
    }
}
