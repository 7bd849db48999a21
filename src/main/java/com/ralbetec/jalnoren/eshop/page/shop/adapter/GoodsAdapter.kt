/*
 * Feeds the shop's vertical list, where each GoodsGroup becomes one row and one footer row follows
 * the last group. The row's view type comes from the group. onCreateViewHolder builds a custom
 * view for each type, and every row view shares one GoodsItemConfig sized from the host view and
 * the same GoodsAction listener. Grid rows also share one RecycledViewPool. Binding just passes
 * the group to the row view when that view is a BaseGoodsGroupView.
 */
package com.ralbetec.jalnoren.eshop.page.shop.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralbetec.jalnoren.eshop.page.shop.bean.GoodsGroup
import com.ralbetec.jalnoren.eshop.page.shop.bean.GoodsGroup.GoodsViewType
import com.ralbetec.jalnoren.eshop.page.shop.view.BaseGoodsGroupView
import com.ralbetec.jalnoren.eshop.page.shop.view.FootView
import com.ralbetec.jalnoren.eshop.page.shop.view.GoodsBannerView
import com.ralbetec.jalnoren.eshop.page.shop.view.GoodsFillScreenView
import com.ralbetec.jalnoren.eshop.page.shop.view.GoodsGridView
import kotlin.math.max
import kotlin.math.min

/**
 * view must already be measured, because its width and height are read once in init and never
 * updated.
 */
class GoodsAdapter(view: View, private val items: List<GoodsGroup>, private val listener: GoodsAction) : RecyclerView.Adapter<GoodsAdapter.ViewHolder>() {

    private val layoutConfig: GoodsItemConfig

    init {
        // The larger side always becomes width and the smaller becomes height, whatever the
        // current orientation; for example, 1080×2340 gives width 2340 and height 1080.
        val width = max(view.width, view.height)
        val height = min(view.width, view.height)
        layoutConfig = GoodsItemConfig(width, height)
    }

    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        fun bindData(data: GoodsGroup) {
            val view = itemView
            if (view is BaseGoodsGroupView) {
                view.setData(data)
            }
        }
    }

    /**
     * The same pool is passed to every grid row, so their inner lists reuse item views among
     * themselves.
     */
    var recycledViewPool = RecyclerView.RecycledViewPool()

    /**
     * 获取共享的 RecycledViewPool
     */
    fun getViewPool(): RecyclerView.RecycledViewPool = recycledViewPool

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The footer sits at position items.size and is skipped here, so it never receives data.
        if (position < items.size) {
            holder.bindData(items[position])
        }
    }

    /**
     * The extra 1 is the footer, so an empty group list still yields one row.
     */
    override fun getItemCount(): Int = items.size + 1

    override fun getItemViewType(position: Int): Int {
        if (position == items.size) {
            return GoodsViewType.FOOT.code
        }
        return items[position].viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // An unknown view type falls back to a bare View, which bindData ignores because it is not
        // a BaseGoodsGroupView.
        val view: View = when (viewType) {
            GoodsViewType.GRID.code -> {
                GoodsGridView(parent.context, layoutConfig, listener).apply {
                    setRecycledViewPool(recycledViewPool)
                }
            }

            GoodsViewType.BANNER.code -> {
                GoodsBannerView(parent.context, layoutConfig, listener)
            }
            GoodsViewType.FILL_SCREEN.code -> {
                GoodsFillScreenView(parent.context, layoutConfig, listener)
            }
            GoodsViewType.FOOT.code -> {
                FootView(parent.context, layoutConfig, listener)
            }
            else -> View(parent.context)
        }
        return ViewHolder(view)
    }
}
