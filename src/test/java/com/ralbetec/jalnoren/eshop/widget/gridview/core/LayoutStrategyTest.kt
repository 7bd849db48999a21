/*
 * Feeds six items of mixed width and height spans to DefaultLayoutStrategy.arrange with 2 as the
 * block size, then checks the blocks formed and the spec set on each item.
 */
package com.ralbetec.jalnoren.eshop.widget.gridview.core

import com.ralbetec.jalnoren.eshop.widget.gridview.bean.GridItem
import com.ralbetec.jalnoren.eshop.widget.gridview.bean.GridItemSize
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LayoutStrategyTest {

    @Test
    fun mixedSpansArePackedIntoFullBlocksWithInnerMargins() {
        val spans = listOf(1 to 1, 1 to 1, 2 to 2, 1 to 0, 1 to 1, 2 to 1)
        val items = spans.mapIndexed { i, (w, h) ->
            GridItem(i, object : GridItemSize {
                override fun getWidth() = w
                override fun getHeight() = h
            })
        }
        // The two 1×1 items stack in a width-1 block, and the 2×2 item fills a block alone. The
        // 1×1 and 2×1 items stack in a width-2 block, where the upper one gets both margins. The
        // zero-height item at index 3 gets no spec and is in no block.
        val blocks = LayoutStrategy.DefaultLayoutStrategy().arrange(items, 2)

        assertEquals(listOf(1, 2, 2), blocks.map { it.width })
        assertEquals(listOf(listOf(0, 1), listOf(2), listOf(4, 5)), blocks.map { block -> block.items.map { it.position } })
        assertNull(items[3].spec)
        // row, column, right margin, bottom margin
        val specs = items.mapNotNull { it.spec }.map { listOf(it.row, it.column, it.hasRightMargin, it.hasBottomMargin) }
        assertEquals(
            listOf(
                listOf(0, 0, false, true), listOf(1, 0, false, false),
                listOf(0, 0, false, false),
                listOf(0, 0, true, true), listOf(1, 0, false, false)
            ),
            specs
        )
    }
}
