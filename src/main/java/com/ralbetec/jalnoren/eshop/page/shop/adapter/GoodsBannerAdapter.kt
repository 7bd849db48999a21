/*
 * Builds the banner's pages as GoodsBannerItemView instances, each bound to one good of the group.
 * Before a page is built, the group's id and name and the top-banner flag are set on that good.
 * Taps go to the shared GoodsAction, if one was given.
 */
package com.ralbetec.jalnoren.eshop.page.shop.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.ralbetec.jalnoren.eshop.page.shop.bean.GoodsGroup
import com.ralbetec.jalnoren.eshop.page.shop.view.GoodsBannerItemView

/**
 * The banner's pages: its goods over and over (a thousand rounds, so it turns either way), one page for one good.
 */
class GoodsBannerAdapter(private val group: GoodsGroup, private val action: GoodsAction?) : PagerAdapter() {
    /**
     * With 3 goods the count is 3000, and positions wrap by modulo, so position 3001 shows good 1.
     * A single good gives one page that cannot turn.
     */
    override fun getCount() = if (group.goods.size > 1) group.goods.size * 1000 else group.goods.size

    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val goods = group.goods[position % group.goods.size].also {
            it.setGroupId(group.groupId)
            it.setGroupName(group.groupName)
            it.setTopBanner(true)
        }
        val view = GoodsBannerItemView(container.context, goods)
        // Passes -1 as the state and the good's detail subtitle as the module id. Nothing happens
        // when no action was given.
        view.setOnClickListener { action?.onShareClicked(-1, goods.getDetailSubtitle(), goods, it) }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
