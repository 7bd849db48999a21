package com.ralbetec.jalnoren.eshop.detail.manger

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ItemSizeManagerTest {
    /** The sizes worked out anew on a screen of the qualifiers. */
    private fun sizesOn(qualifiers: String): ItemSizeManager {
        RuntimeEnvironment.setQualifiers(qualifiers)
        ItemSizeManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        return ItemSizeManager.get()
    }

    @Test
    fun aWideScreenScalesTheItemsAndANarrowerOneGivesThemTheSpareWidth() {
        // 2400 px is over 1.05 × 1920: the item takes 59 % of it and the side bar 31.5 %, at 1.25 px a unit
        val wide = sizesOn("w2400dp-h1080dp-land-mdpi")
        assertEquals(1132.8f, wide.itemWidth, 0.01f)
        assertEquals(538.08f, wide.itemHeight, 0.01f)
        assertEquals(604.8f, wide.sideBarWidth, 0.01f)

        // 1280 px less 1800 units at 2/3 px a unit leaves 80 px, of which the 30 px over 50 (45 units)
        // go to the item
        val narrow = sizesOn("w1280dp-h720dp-land-mdpi")
        assertEquals(true, narrow.isNeedResize)
        assertEquals(1245f, narrow.itemWidth, 0.01f)
        assertEquals(600f, narrow.sideBarWidth, 0.01f)
        assertEquals(700.3125f, narrow.videoHeight, 0.01f)
    }
}
