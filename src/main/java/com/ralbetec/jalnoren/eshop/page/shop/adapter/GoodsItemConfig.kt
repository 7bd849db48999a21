package com.ralbetec.jalnoren.eshop.page.shop.adapter

/**
 * Sizes of the home list's groups, from the list's [width] and [height] in pixels (the long and the short side).
 */
class GoodsItemConfig(private val width: Int, private val height: Int) {
    /** Screens wider than 2:1 indent the groups from the left edge. */
    val hasLeftIndent = width > height * 2

    /** Gap between pages and between grid cells. */
    val pageMargin = height / 36

    /** How much of its neighbours a banner page leaves in sight on each side. */
    val bannerMargin = width / 6

    /** A fill-screen good: the list's width less its sides, 16:9 until its picture tells. */
    val itemWidth = width - width / 12
    val itemHeight = itemWidth * 9 / 16

    /** A grid cell: two rows and their gap take three quarters of the height. */
    val cellHeight = (height * 3 / 4 - pageMargin) / 2
    val cellWidth = cellHeight * 4 / 3

    fun getOffsetX() = width / 24

    fun getOffsetY() = height / 20
}
