package com.ralbetec.jalnoren.eshop

import com.ralbetec.jalnoren.eshop.manager.ConfigManager

/**
 * The shop module's settings: the bridge to the app (ShopUtils hands it over) and the shop server's settings
 * (ShopDataManager loads them).
 */
object AppConfig {
    lateinit var bridge: Bridge

    var settings = Settings()

    fun isOverseas() = bridge.isOverseas()

    fun isVip() = settings.vip

    fun isNewStyle() = settings.newStyle

    fun getSwitchConfig() = settings.switchConfig

    /** What the app does for the shop. */
    interface Bridge {
        fun isOverseas(): Boolean

        fun openLink(link: String)

        /** The package's price, null when it has none. */
        fun getPrice(packageId: String): String?
    }

    /** Whether the user is a VIP, whether the pages take the new style, the shop's switch, and the prices' look. */
    class Settings(
        val vip: Boolean = false, val newStyle: Boolean = false, val switchConfig: SwitchConfig? = null,
        val priceTag: ConfigManager.PriceTagConfig? = null
    )
}
