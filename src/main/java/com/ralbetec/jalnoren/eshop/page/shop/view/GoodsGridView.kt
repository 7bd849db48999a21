/*
 * Shows a grid group as a title above a horizontal RecyclerView. setData rebuilds it from the
 * group: title visibility, text and colour, then a new GoodsGridViewAdapter. That adapter gets a
 * GridConfig made from GoodsItemConfig's cell sizes and gap with two rows, is attached to the list
 * and then loads. A shared view pool can be set so grid rows reuse each other's cell views.
 */
package com.ralbetec.jalnoren.eshop.page.shop.view

import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralbetec.jalnoren.eshop.page.shop.adapter.GoodsAction
import com.ralbetec.jalnoren.eshop.page.shop.adapter.GoodsGridViewAdapter
import com.ralbetec.jalnoren.eshop.page.shop.adapter.GoodsItemConfig
import com.ralbetec.jalnoren.eshop.page.shop.bean.GoodsGroup
import com.ralbetec.jalnoren.eshop.widget.gridview.bean.GridConfig

/**
 * A grid group: its title over a sideways list of blocks two cells high, each good taking its spans.
 */
class GoodsGridView(context: Context, private val config: GoodsItemConfig, private val action: GoodsAction) :
    BaseGoodsGroupView(context, null, 0) {

    private val title = TextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f) }
    /**
     * Side padding with clipToPadding off lets blocks scroll under the left and right padding
     * while the first still starts indented by getOffsetX.
     */
    private val list = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        clipToPadding = false
        setPadding(config.getOffsetX(), 0, config.getOffsetX(), 0)
        addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Each block gets a trailing gap of pageMargin, the same gap the GridConfig puts
                // between cells.
                outRect.right = config.pageMargin
            }
        })
    }

    init {
        title.setPadding(config.getOffsetX(), config.pageMargin, 0, config.pageMargin)
        addView(title)
        addView(list, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setRecycledViewPool(pool: RecyclerView.RecycledViewPool) {
        list.setRecycledViewPool(pool)
    }

    override fun setData(data: GoodsGroup) {
        title.visibility = if (data.showTitle) View.VISIBLE else View.GONE
        title.text = data.titleText
        title.setTextColor(data.titleColor)
        val adapter = GoodsGridViewAdapter(data, action)
        // The config is applied, together with the list, before the adapter is attached. The 2 is
        // the number of cell rows per block.
        adapter.applyGridConfig(GridConfig(config.cellWidth, config.cellHeight, config.pageMargin, 2), list)
        list.adapter = adapter
        // Loading happens only once the adapter is the list's adapter.
        adapter.reloadData()
    }

    override fun findCachedView(resId: Int): View? = findViewById(resId)

    override fun clearViewCache() {}
}
