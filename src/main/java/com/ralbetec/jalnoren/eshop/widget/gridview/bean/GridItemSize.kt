package com.ralbetec.jalnoren.eshop.widget.gridview.bean

/**
 * An item's size in grid cells.
 */
interface GridItemSize {
    fun getWidth(): Int

    fun getHeight(): Int
}
