package com.ralbetec.jalnoren.eshop.manager

/**
 * The shop's events, recorded through EshopAioManager.
 */
object TrackManager {
    /** The bottom bar shown on page [from], for purchase type [category]. */
    @JvmStatic
    fun trackShow(from: String?, category: String?) = EshopAioManager.recordBottomBannerShow(from, category)

    @JvmStatic
    fun trackClick(from: String?, category: String?) = EshopAioManager.recordBottomBannerClick(from, category)
}
