/*
 * A blank group row at the list's foot. Its only effect is a minimum height of one twentieth of
 * the list height, from getOffsetY.
 */
package com.ralbetec.jalnoren.eshop.page.shop.view

import android.content.Context
import android.view.View
import com.ralbetec.jalnoren.eshop.page.shop.adapter.GoodsAction
import com.ralbetec.jalnoren.eshop.page.shop.adapter.GoodsItemConfig
import com.ralbetec.jalnoren.eshop.page.shop.bean.GoodsGroup

/**
 * The room below the home list's last group.
 */
class FootView(context: Context, config: GoodsItemConfig, action: GoodsAction) : BaseGoodsGroupView(context, null, 0) {
    init {
        minimumHeight = config.getOffsetY()
    }

    /**
     * The group and the action are unused, so there is nothing to bind or clear.
     */
    override fun setData(data: GoodsGroup) {}

    override fun findCachedView(resId: Int): View? = findViewById(resId)

    override fun clearViewCache() {}
}
