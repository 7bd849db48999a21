package com.ralbetec.jalnoren.eshop

import android.app.Activity
import android.content.Intent
import com.ralbetec.jalnoren.eshop.detail.ui.EshopDetailActivity
import com.ralbetec.jalnoren.eshop.manager.EshopConfigManager
import com.ralbetec.jalnoren.eshop.page.shop.ShopActivity
import com.ralbetec.jalnoren.eshop.page.shop.bean.HomeRefreshEvent
import com.ralbetec.jalnoren.utils.RxBus

/**
 * The shop module's entry for the app: its callback and its pages.
 */
object ShopManager {
    var callback: ShopCallback? = null

    fun openShopActivity(activity: Activity) {
        activity.startActivity(Intent(activity, ShopActivity::class.java))
    }

    fun openShopDetailActivity(activity: Activity, moduleId: String?, goodsId: String?, needClear: Boolean, showReward: Boolean) {
        EshopDetailActivity.toActivity(activity, moduleId, goodsId, needClear, showReward)
    }

    /** The home screen's cards show their states again. */
    fun refreshData() {
        RxBus.get().post(ShopActivity.HOME_REFRESH_ACTION, HomeRefreshEvent("KEY_REFRESH_ITEM"))
    }

    /** Drops the data the shop's pages keep, so they load it anew. */
    fun clearData() {
        EshopConfigManager.clear()
    }
}
