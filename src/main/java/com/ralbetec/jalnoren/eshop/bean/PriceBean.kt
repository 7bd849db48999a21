package com.ralbetec.jalnoren.eshop.bean

/**
 * A product's price as the shop server gives it: its name, price texts, tag, and price in millionths.
 */
class PriceBean(
    private val name: String = "",
    private val price: String = "",
    private val originPrice: String = "",
    private val priceTag: String = "",
    private val priceValue: Long = 0
) {
    fun getName() = name

    fun getPrice() = price

    fun getOriginPrice() = originPrice

    fun getPriceTag() = priceTag

    fun getPriceValue() = priceValue
}
