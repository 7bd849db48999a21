package com.ralbetec.jalnoren.eshop.widget.gridview.bean

/**
 * The data item at [position] with its spans, and where the layout strategy put it in its block (no spec: not placed).
 */
class GridItem(val position: Int, size: GridItemSize) {
    val widthSpan = size.getWidth()
    val heightSpan = size.getHeight()
    var spec: Spec? = null

    /** Cell of the item's top left corner, its spans, and whether a gap follows it to the right and below. */
    class Spec(
        val row: Int,
        val column: Int,
        val rowSpan: Int,
        val columnSpan: Int,
        val hasRightMargin: Boolean,
        val hasBottomMargin: Boolean
    )
}
