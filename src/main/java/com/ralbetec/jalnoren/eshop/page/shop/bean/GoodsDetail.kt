package com.ralbetec.jalnoren.eshop.page.shop.bean

/**
 * A good's shop fields: its grid type code, type id, title, the product code and module its prices and purchases
 * go by, its version, its discount tag picture, and its prices (numbers for the discount, texts to show).
 */
data class GoodsDetail(
    val typeCode: String = "",
    val typeId: String = "",
    val dataCode: String = "",
    val detailPrice: String = "",
    val detailSummary: String = "",
    val detailFooter: String = "",
    val detailText: String = "",
    val salePrice: Float = 0f,
    val originPriceValue: Float = 0f,
    var price: String = "",
    var originPrice: String = "",
    var tag: String = "",
    var title: String = ""
)
