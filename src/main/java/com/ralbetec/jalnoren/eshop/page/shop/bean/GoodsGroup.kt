package com.ralbetec.jalnoren.eshop.page.shop.bean

import android.graphics.Color

/**
 * One group of the shop's home list, as the shop server gives it: how it shows ([viewType], a [GoodsViewType]
 * code), its title, and its goods.
 */
class GoodsGroup(
    val viewType: Int = 0,
    val groupId: String = "",
    val groupName: String = "",
    val showTitle: Boolean = false,
    val titleText: String = "",
    private val color: String = "#333333",
    val goods: List<GoodsData> = emptyList()
) {
    val titleColor: Int
        get() = Color.parseColor(color)

    enum class GoodsViewType(val code: Int) {
        GRID(1), BANNER(2), FILL_SCREEN(3), FOOT(4)
    }
}
