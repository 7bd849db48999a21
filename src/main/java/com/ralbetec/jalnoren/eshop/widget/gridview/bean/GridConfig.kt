package com.ralbetec.jalnoren.eshop.widget.gridview.bean

/**
 * A grid's cell size and gap in pixels, its height in cells, and which layout strategy packs it.
 */
class GridConfig(
    val itemWidth: Int = 0,
    val itemHeight: Int = 0,
    val itemSpacing: Int = 0,
    val spanCount: Int = 1,
    val isDefaultStrategy: Boolean = true,
    val isMajor: Boolean = false
)
