package com.ralbetec.jalnoren.eshop.bean

/**
 * A product as the shop server gives it: its introduction video with the video's cover, and its pictures,
 * `$`-separated.
 */
class ProductDetailBean(
    val goodsID: Long = 0,
    val goodsName: String? = null,
    val introduceUrl: String? = null,
    val introduceCoverUrl: String? = null,
    val introducePicList: String? = null
)
