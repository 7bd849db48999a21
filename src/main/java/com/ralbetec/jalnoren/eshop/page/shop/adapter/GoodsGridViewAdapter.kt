/*
 * Adapts one GoodsGroup's goodsList to the grid widget's adapter and builds a GoodsItemView per
 * position at creation time. Each item is tagged with its group's id and name before its view is
 * created. Every position reports the group id's hash as its view type.
 */
package com.ralbetec.jalnoren.eshop.page.shop.adapter

import android.view.View
import android.view.ViewGroup
import com.ralbetec.jalnoren.eshop.page.shop.bean.GoodsData
import com.ralbetec.jalnoren.eshop.page.shop.bean.GoodsGroup
import com.ralbetec.jalnoren.eshop.page.shop.view.GoodsItemView
import com.ralbetec.jalnoren.eshop.widget.gridview.core.BaseAdapter.ItemViewHolder
import com.ralbetec.jalnoren.eshop.widget.gridview.impl.GridRecyclerViewAdapter

class GoodsGridViewAdapter(
    private val group: GoodsGroup,
    private val action: GoodsAction? = null
) : GridRecyclerViewAdapter() {

    override fun onCreateItemViewHolder(parent: ViewGroup, position: Int): ItemViewHolder {
        // Writes groupId, groupName and isTopBanner = false directly onto the GoodsData object
        // held in the group's list, before building the view from it.
        val itemView: View = GoodsItemView(parent.context, getItem(position).also {
            it.setGroupId(group.groupId)
            it.setGroupName(group.groupName)
            it.setTopBanner(false)
        }, null, action)
        return ViewHolder(itemView)
    }

    /**
     * Binding is empty; each GoodsItemView gets its data only in onCreateItemViewHolder.
     */
    override fun onBindItemViewHolder(
        parent: ViewGroup,
        holder: ItemViewHolder,
        position: Int
    ) {
    }

    override fun getItemViewType(position: Int): Int {
        // The same value is returned for every position, so items share a type within one group,
        // while groups with different ids usually differ.
        return group.groupId.hashCode()
    }

    override fun getItemName(position: Int): String {
        return getItem(position).getType()
    }

    /**
     * getCount and getItem both read group.goods directly, so a position must lie within its
     * bounds.
     */
    override fun getCount(): Int = group.goods.size

    override fun getItem(position: Int): GoodsData {
        return group.goods[position]
    }

    class ViewHolder(itemView: View) : ItemViewHolder(itemView)
}
