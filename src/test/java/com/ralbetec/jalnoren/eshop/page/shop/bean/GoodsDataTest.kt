/*
 * Pins the plain rules of GoodsData: how markTag picks a tag type, how the discount label is
 * computed, what stripPriceNumber keeps, how typeCode maps to layouts and how the type falls back.
 */
package com.ralbetec.jalnoren.eshop.page.shop.bean

import com.ralbetec.jalnoren.eshop.page.shop.bean.GoodsData.TagType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GoodsDataTest {

    @Test
    fun tagTypesGoInTheirOrder() {
        // A tag string holding several markers takes the first type in the expected list's order,
        // and an empty string gives null.
        val tags = listOf("纯标签图 限时打折", "限时打折 新", "新 热", "热", "")
        assertEquals(
            listOf(TagType.REMOTE_TAG, TagType.DISCOUNT, TagType.NEW, TagType.HOT, null),
            tags.map { GoodsData(markTag = it).getTagType() }
        )
    }

    @Test
    fun discountTextIsTruncatedAndClamped() {
        fun text(sale: Float, percent: Boolean) =
            GoodsData(fieldData = GoodsDetail(salePrice = sale, originPriceValue = 20f)).getDiscountText(percent)
        // A sale of 15 on 20 is 0.75, shown as 75 in percent and 7 in tenths. A sale of 30 would
        // be 150 percent, clamped to 99 and 9, and a negative sale clamps to 0.
        assertEquals(listOf("75", "7"), listOf(text(15f, true), text(15f, false)))
        assertEquals(listOf("99", "9"), listOf(text(30f, true), text(30f, false)))
        assertEquals("0", text(-5f, true))
    }

    @Test
    fun stripPriceNumberLeavesTheUnitOfAnyPrice() {
        assertEquals(listOf("¥", "¥", "¥ 元"), listOf("¥12.50", "¥5", "¥ 68元").map { GoodsData().stripPriceNumber(it) })
    }

    @Test
    fun typeCodesAndTypeFallBack() {
        val codes = listOf("1", "2", "3", "4", "5").map { GoodsData(fieldData = GoodsDetail(typeCode = it)) }
        assertEquals(listOf(false, false, true, true, true), codes.map { it.isWideLayout() })
        assertEquals(listOf(false, false, false, true, false), codes.map { it.isFullScreen() })

        // Without a typeId, getType falls back to the area id as text.
        assertEquals("12", GoodsData(areaDataID = 12).getType())
        assertEquals("201", GoodsData(areaDataID = 12, fieldData = GoodsDetail(typeId = "201")).getType())
    }
}
