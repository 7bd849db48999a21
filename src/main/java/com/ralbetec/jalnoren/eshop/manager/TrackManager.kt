package com.ralbetec.jalnoren.eshop.manager

/**
 * The shop's events, recorded through EshopAioManager.
 */
object TrackManager {
    /** A picture of the home screen loaded or failed; [msg] holds its address. */
    fun trackImageLoad(success: Boolean, msg: String) = EshopAioManager.recordImageLoad(success, msg)

    /** A picture of the home screen is asked for. */
    fun biGoodsStart() = EshopAioManager.recordHomeImageRequest()

    /** A picture missing from the cache is asked for again from the network. */
    fun trackRetrySuccess() = EshopAioManager.recordHomeImageRequest()

    /** The bottom bar shown on page [from], for purchase type [category]. */
    @JvmStatic
    fun trackShow(from: String?, category: String?) = EshopAioManager.recordBottomBannerShow(from, category)

    @JvmStatic
    fun trackClick(from: String?, category: String?) = EshopAioManager.recordBottomBannerClick(from, category)
}
