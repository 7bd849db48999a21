package com.jalnoren.plugins.interfaces

import android.app.Activity
import com.jalnoren.bean.OwnPurchaseBean
import com.jalnoren.bean.SkuDetailBean

/**
 * The shop module as the app calls it.
 */
interface IShop {
    fun vipPurchase(from: String)

    fun getSkuDetail(isBuy: Boolean, listener: (List<SkuDetailBean>) -> Unit)

    fun alreadyPayList(): List<OwnPurchaseBean>

    fun openShop(activity: Activity, data: ShopInfoBean?)

    fun openShopDetail(activity: Activity, data: ShopInfoBean?)

    /** What to open: the module and the good, and whether the detail page offers a reward. */
    class ShopInfoBean(val moduleID: String?, val goodsID: String?, val showReward: Boolean)
}
