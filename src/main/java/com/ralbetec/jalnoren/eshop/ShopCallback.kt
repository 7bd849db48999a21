package com.ralbetec.jalnoren.eshop

/**
 * What the app hears from the shop's pages.
 */
interface ShopCallback {
    /** Whether a reward video is ready to play. */
    fun isRewardLoad(): Boolean

    fun onRewardResult(isReward: Boolean)

    /** The shop page [from] closed. */
    fun onCloseShop(from: String)
}
