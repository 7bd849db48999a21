package com.ralbetec.jalnoren.eshop.manager

import com.ralbetec.jalnoren.eshop.AppConfig

/**
 * The shop server's display settings.
 */
object ConfigManager {
    fun getInstance() = this

    fun getPriceTagConfig() = AppConfig.settings.priceTag

    /** The prices' colour, such as "#FF6A3D". */
    class PriceTagConfig(val color: String?)
}
