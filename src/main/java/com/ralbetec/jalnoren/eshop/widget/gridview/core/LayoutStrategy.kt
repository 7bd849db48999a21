package com.ralbetec.jalnoren.eshop.widget.gridview.core

import com.ralbetec.jalnoren.eshop.widget.gridview.bean.GridBoxInfo
import com.ralbetec.jalnoren.eshop.widget.gridview.bean.GridItem

/**
 * Packs a grid's items in order into blocks gridColumns cells high. Each item goes to the first free cell, column
 * by column and top to bottom, where its spans fit; a block is closed once its cells form a full rectangle, or when
 * the items run out. An item taller than a block, or without a size, gets no place. Items get a right or bottom
 * margin unless they touch the block's right or bottom edge.
 */
abstract class LayoutStrategy {
    protected var majorFirst = false

    fun setMajor(isMajor: Boolean) {
        majorFirst = isMajor
    }

    abstract fun arrange(items: List<GridItem>, gridColumns: Int): List<GridBoxInfo>

    /** Packs as above, turning upside down the blocks for which [flip] says so. */
    protected fun pack(items: List<GridItem>, rows: Int, flip: (block: Int) -> Boolean): List<GridBoxInfo> {
        val boxes = ArrayList<GridBoxInfo>()
        val placed = ArrayList<Triple<GridItem, Int, Int>>()
        val taken = HashSet<Pair<Int, Int>>()
        var width = 0
        fun close() {
            val flipped = flip(boxes.size)
            for ((item, top, column) in placed) {
                val row = if (flipped) rows - top - item.heightSpan else top
                item.spec = GridItem.Spec(
                    row, column, item.heightSpan, item.widthSpan,
                    column + item.widthSpan < width, row + item.heightSpan < rows
                )
            }
            boxes.add(GridBoxInfo(width, rows, placed.map { it.first }))
            placed.clear()
            taken.clear()
            width = 0
        }
        for (item in items) {
            if (item.heightSpan !in 1..rows || item.widthSpan < 1) continue
            var column = 0
            var top = -1
            while (top < 0) {
                top = (0..rows - item.heightSpan).firstOrNull { row ->
                    (row until row + item.heightSpan).all { r ->
                        (column until column + item.widthSpan).none { taken.contains(r to it) }
                    }
                } ?: -1
                if (top < 0) column++
            }
            for (r in top until top + item.heightSpan) for (c in column until column + item.widthSpan) taken.add(r to c)
            placed.add(Triple(item, top, column))
            width = maxOf(width, column + item.widthSpan)
            if (taken.size == width * rows) close()
        }
        if (placed.isNotEmpty()) close()
        return boxes
    }

    /** Every block top side up. */
    class DefaultLayoutStrategy : LayoutStrategy() {
        override fun arrange(items: List<GridItem>, gridColumns: Int) = pack(items, gridColumns) { false }
    }

    /** Every other block upside down: the second, fourth, ..., or when major the first, third, ... */
    class AlternateLayoutStrategy : LayoutStrategy() {
        override fun arrange(items: List<GridItem>, gridColumns: Int) =
            pack(items, gridColumns) { block -> (block % 2 == 1) != majorFirst }
    }
}
