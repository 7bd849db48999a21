package com.ralbetec.jalnoren.eshop

import android.app.Activity

/**
 * The shop module's entry for the app: its callback and its pages.
 */
object ShopManager {
    var callback: ShopCallback? = null

    fun openShopActivity(activity: Activity) {
    }

    fun openShopDetailActivity(activity: Activity, moduleId: String?, goodsId: String?, needClear: Boolean, showReward: Boolean) {
    }

    fun refreshData() {
    }

    fun clearData() {
    }
}
