/*
 * Maps BaseAdapter's hooks onto a smaller set for subclasses: a count, a size per position, a name
 * used as the view type, and holder creation and binding. Each override forwards to its abstract
 * counterpart.
 */
package com.ralbetec.jalnoren.eshop.widget.gridview.impl

import android.view.ViewGroup
import com.ralbetec.jalnoren.eshop.widget.gridview.bean.GridItemSize
import com.ralbetec.jalnoren.eshop.widget.gridview.core.BaseAdapter

/**
 * A grid adapter over a list of items that give their own size.
 */
abstract class GridRecyclerViewAdapter : BaseAdapter() {
    abstract fun getCount(): Int

    abstract fun getItem(position: Int): GridItemSize

    /** Items of one name share pooled views. */
    abstract fun getItemName(position: Int): String

    abstract fun onCreateItemViewHolder(parent: ViewGroup, position: Int): ItemViewHolder

    abstract fun onBindItemViewHolder(parent: ViewGroup, holder: ItemViewHolder, position: Int)

    override fun getDataCount() = getCount()

    override fun getItemSize(position: Int) = getItem(position)

    override fun getViewType(position: Int) = getItemName(position)

    /**
     * The viewType value is passed on unchanged as onCreateItemViewHolder's second argument.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int) = onCreateItemViewHolder(parent, viewType)

    override fun bindItemView(parent: ViewGroup, holder: ItemViewHolder, position: Int) =
        onBindItemViewHolder(parent, holder, position)
}
