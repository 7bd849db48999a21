/*
 * Checks that the Shop plug-in registered in BasePao reports nothing bought. It also checks that a
 * detail click through SharjahEventManager is recorded as an eshop_detail_click event.
 */
package com.jalnoren.plugin.shop

import com.jalnoren.aiolos.Aiolos
import com.jalnoren.plugins.interfaces.IShop
import com.jalnoren.plugins.pao.BasePao
import com.ralbetec.jalnoren.eshop.manager.SharjahEventManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PluginShopTest {
    @Test
    fun theRegisteredShopAnswersUnpaidAndRecordsDetailClicks() {
        val shop = BasePao.getPlugin("Shop") as IShop
        assertTrue(shop.alreadyPayList().isEmpty())

        SharjahEventManager.get().recordDetailClick(arrayOf("视频"), mapOf("productId" to "101"))
        // In the recorded JSON, productId from the map comes first, followed by clickType taken
        // from the array.
        assertEquals("[recordEvent, eshop_detail_click, {\"productId\":\"101\",\"clickType\":\"视频\"}]", Aiolos.getInstance().events.last())
    }
}
