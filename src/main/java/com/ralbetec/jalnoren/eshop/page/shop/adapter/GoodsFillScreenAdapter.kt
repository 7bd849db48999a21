/*
 * Builds one GoodsItemView per good of the group, in order, after setting the group's id and name
 * on each good. Each view gets the shared config, the action and the true flag. It also gets
 * onSize, so the owner hears the picture's size from the item view.
 */
package com.ralbetec.jalnoren.eshop.page.shop.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.ralbetec.jalnoren.eshop.page.shop.bean.GoodsGroup
import com.ralbetec.jalnoren.eshop.page.shop.view.GoodsItemView

/**
 * The fill-screen group's pages: one card per good, its height following its picture; [onSize] hears the
 * picture's size.
 */
class GoodsFillScreenAdapter(
    private val group: GoodsGroup,
    private val config: GoodsItemConfig,
    private val action: GoodsAction?,
    private val onSize: (Int, Int) -> Unit
) : PagerAdapter() {
    /**
     * Unlike the banner, this is the plain number of goods, so the pages do not repeat and an
     * empty group has none.
     */
    override fun getCount() = group.goods.size

    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val goods = group.goods[position].also {
            it.setGroupId(group.groupId)
            it.setGroupName(group.groupName)
        }
        val view = GoodsItemView(container.context, goods, config, action, true, onSize)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
