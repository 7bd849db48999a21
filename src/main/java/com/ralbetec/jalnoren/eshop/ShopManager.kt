package com.ralbetec.jalnoren.eshop

import android.app.Activity
import com.ralbetec.jalnoren.eshop.detail.ui.EshopDetailActivity

/**
 * The shop module's entry for the app: its callback and its pages.
 */
object ShopManager {
    var callback: ShopCallback? = null

    fun openShopActivity(activity: Activity) {
    }

    fun openShopDetailActivity(activity: Activity, moduleId: String?, goodsId: String?, needClear: Boolean, showReward: Boolean) {
        EshopDetailActivity.toActivity(activity, moduleId, goodsId, needClear, showReward)
    }

    fun refreshData() {
    }

    fun clearData() {
    }
}
