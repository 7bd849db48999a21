/*
 * Checks BottomView's buy bar, which is driven by the link in a BottomBean item. A package link
 * shows that package's price, while an unknown package or a VIP user hides the bar. The link type
 * is read even when there is no query part. AppConfig.settings is shared, so the VIP test restores
 * the defaults in finally.
 */
package com.ralbetec.jalnoren.eshop.widget

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.ralbetec.jalnoren.eshop.AppConfig
import com.ralbetec.jalnoren.eshop.R
import com.ralbetec.jalnoren.eshop.bean.BottomBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.net.URLEncoder

@RunWith(RobolectricTestRunner::class)
class BottomViewTest {
    private val bar = BottomView(Robolectric.buildActivity(Activity::class.java).setup().get())
    private val buy = bar.findViewById<TextView>(R.id.tvBuy)

    /**
     * Each call replaces the bar's data with a single item, id 1, that carries the link.
     */
    private fun link(link: String) = bar.setData(BottomBean.BottomItem(1, link = link))

    @Test
    fun aPackageLinkShowsItsPriceAndNoPriceHidesTheBar() {
        link("jalnoren://shop/vipPurchase?{\"packageID\":\"vip_year\"}")
        assertTrue(bar.isVisible)
        assertEquals(" ¥ 68 ", buy.text.toString())

        link("jalnoren://shop/vipPurchase?{\"packageID\":\"unknown\"}")
        assertFalse(bar.isVisible)
        assertEquals(View.GONE, bar.visibility)

        // The JSON after '?' may also arrive URL-encoded and still resolve to the package.
        link("jalnoren://shop/vipPurchase?" + URLEncoder.encode("{\"packageID\":\"vip_year\"}", "UTF-8"))
        assertTrue(bar.isVisible)

        // a link without '?' still gives its type: the VIP centre, not the package before it
        link("jalnoren://shop/vipCenter")
        bar.reportClick()
        // reportClick logs under the AnalysisManager tag, and the last message must end with the
        // name of the link's type.
        assertTrue(ShadowLog.getLogsForTag("AnalysisManager").last().msg.endsWith("VIP中心)"))
    }

    @Test
    fun aVipSeesNoBar() {
        AppConfig.settings = AppConfig.Settings(vip = true)
        try {
            link("jalnoren://shop/vipPurchase?{\"packageID\":\"vip_year\"}")
            assertFalse(bar.isVisible)
            assertEquals(View.GONE, bar.visibility)
        } finally {
            AppConfig.settings = AppConfig.Settings()
        }
    }
}
