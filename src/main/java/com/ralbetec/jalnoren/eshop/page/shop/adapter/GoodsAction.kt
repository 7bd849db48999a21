package com.ralbetec.jalnoren.eshop.page.shop.adapter

import android.view.View
import com.ralbetec.jalnoren.eshop.page.shop.bean.GoodsData

/**
 * What the shop's home screen does for its cards and groups.
 */
interface GoodsAction {
    /**
     * A card's state: 1 free for a limited time (greyed), 2 purchased, 3 owned through VIP, 4 purchasable.
     */
    fun getState(version: String, isOnSale: Boolean, refIdAlt: String, moduleIds: List<String>): Int

    /** The card's price button was tapped in [state]. */
    fun onButtonClicked(state: Int, moduleId: String, goods: GoodsData)

    /** The card (or a banner page) was tapped. */
    fun onShareClicked(state: Int, moduleId: String, goods: GoodsData, shareIcon: View)

    /** The picture of the long or short price button, null for the bundled one. */
    fun getButtonUrl(isLongText: Boolean): String?

    /** Whether the banners must not turn their pages now. */
    fun isScrollBlocked(): Boolean
}
