/*
 * Covers the shop home screen and its goods cards at a fixed 1280×720 landscape size. It tests
 * opening through the Shop plugin, error and retry without a network, the grid's row types and
 * banner, and opening a detail page. It also tests card states for sale, free and bought goods,
 * and the loading state of a card with no server price. cards collects GoodsItemView instances by
 * good id, and until polls a condition while idling the main looper, because grid data and prices
 * arrive asynchronously. Tests that change AppConfig.settings or JalnorenPayManager.purchases
 * restore them in finally.
 */
package com.ralbetec.jalnoren.eshop.page.shop

import android.app.Activity
import android.net.ConnectivityManager
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.jalnoren.bean.OwnPurchaseBean
import com.jalnoren.managers.CrashExtraInfoManager
import com.jalnoren.managers.JalnorenPayManager
import com.jalnoren.plugins.interfaces.IShop
import com.jalnoren.plugins.pao.BasePao
import com.google.gson.Gson
import com.ralbetec.jalnoren.eshop.AppConfig
import com.ralbetec.jalnoren.eshop.R
import com.ralbetec.jalnoren.eshop.ShopManager
import com.ralbetec.jalnoren.eshop.SwitchConfig
import com.ralbetec.jalnoren.eshop.detail.ui.EshopDetailActivity
import com.ralbetec.jalnoren.eshop.page.shop.bean.GoodsData
import com.ralbetec.jalnoren.eshop.page.shop.bean.GoodsDetail
import com.ralbetec.jalnoren.eshop.page.shop.view.GoodsBannerView
import com.ralbetec.jalnoren.eshop.page.shop.view.GoodsItemView
import com.superdo.magina.autolayout.a
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land")
class ShopActivityTest {

    @Test
    fun openShopShowsTheGroupsAfterARetryOpensADetailAndCloses() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        (BasePao.getPlugin("Shop") as IShop).openShop(host, null)
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // The network info is kept so it can be restored before the retry.
        val network = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val shop = Robolectric.buildActivity(ShopActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val error = shop.findViewById<View>(R.id.layout_error)
        until { error.visibility == View.VISIBLE }

        shadowOf(connectivity).setActiveNetworkInfo(network)
        error.findViewById<View>(R.id.retryBtn).performClick()
        val list = shop.findViewById<RecyclerView>(R.id.goods_list)
        until { list.adapter != null && cards(list).size == 4 }
        assertEquals(View.GONE, error.visibility)
        // The test pins the view types per adapter position in this order, and the banner's
        // indicator shows three dots.
        assertEquals(listOf(2, 1, 3, 4), (0 until 4).map { list.adapter!!.getItemViewType(it) })
        assertEquals(3, list.findViewById<LinearLayout>(R.id.banner_indicator).childCount)

        // Clicking a card's goods_box starts EshopDetailActivity with that good's id in
        // KEY_GOODS_ID.
        cards(list).getValue("201").findViewById<View>(R.id.goods_box).performClick()
        val detail = shadowOf(shop).nextStartedActivity
        assertEquals(EshopDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("201", detail.getStringExtra("KEY_GOODS_ID"))

        shop.findViewById<View>(R.id.button_close).performClick()
        assertTrue(shop.isFinishing)
        assertEquals("离开商城首页", CrashExtraInfoManager.extraInfo["appState"])
    }

    @Test
    fun cardsShowTheirStatesAndTheBannerItsPage() {
        val shop = Robolectric.buildActivity(ShopActivity::class.java).setup().get()
        val list = shop.findViewById<RecyclerView>(R.id.goods_list)
        until { list.adapter != null && cards(list).size == 4 }
        val cards = cards(list)

        // purchasable, on sale: price and old price, the discount label in tenths
        val sale = cards.getValue("201")
        assertEquals(View.VISIBLE, sale.findViewById<View>(R.id.goods_button).visibility)
        assertNull(sale.findViewById<ImageView>(R.id.goods_button_background).colorFilter)
        assertEquals("¥ 9", sale.findViewById<TextView>(R.id.goods_price).text.toString())
        assertEquals(View.VISIBLE, sale.findViewById<View>(R.id.goods_old_price).visibility)
        assertEquals(View.VISIBLE, sale.findViewById<View>(R.id.goods_discount).visibility)
        assertEquals("7", sale.findViewById<TextView>(R.id.discount_text_inland).text.toString())
        // free for a limited time: greyed, with the free tag
        val free = cards.getValue("202")
        assertNotNull(free.findViewById<ImageView>(R.id.goods_button_background).colorFilter)
        assertEquals(View.VISIBLE, free.findViewById<View>(R.id.goods_tag).visibility)
        assertEquals(View.GONE, free.findViewById<View>(R.id.goods_discount).visibility)
        // bought: the refresh shows the purchased icon instead of the button
        val bought = cards.getValue("203")
        // Adding a purchase for m203 and refreshing through ShopManager switches the card that is
        // already bound. The purchase list is shared state, so finally clears it.
        JalnorenPayManager.purchases.add(OwnPurchaseBean("m203"))
        try {
            ShopManager.refreshData()
            until { bought.findViewById<View>(R.id.icon_purchased).visibility == View.VISIBLE }
            assertEquals(View.GONE, bought.findViewById<View>(R.id.goods_button).visibility)
        } finally {
            JalnorenPayManager.purchases.clear()
        }

        val banner = list.getChildAt(0) as GoodsBannerView
        val pager = banner.findViewById<ViewPager>(R.id.banner_image)
        val dots = banner.findViewById<LinearLayout>(R.id.banner_indicator)
        // After moving four pages on, the test expects only the second dot to take the wide 38
        // width and the others 18. Each width is multiplied by a.super_() and truncated to Int.
        pager.currentItem = pager.currentItem + 4
        assertEquals(listOf(18, 38, 18).map { (it * a.super_()).toInt() }, (0 until 3).map { dots.getChildAt(it).layoutParams.width })

        // a touch that ends in a cancel, as when the list takes the drag, sets the pages turning again
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_CANCEL, 10f, 10f, 0))
        // Draining the looper lets the restart triggered by the cancel be scheduled before the
        // current page is read.
        shadowOf(Looper.getMainLooper()).idle()
        val page = pager.currentItem
        // Sleeps past the auto-turn interval, which the test takes to be under 4.1 seconds, then
        // polls for exactly one page turn.
        Thread.sleep(4100)
        until { pager.currentItem == page + 1 }
    }

    @Test
    fun aGoodThatTheServerHasNoPriceForStillShowsItsButton() {
        // With the switch enabled, the card asks for a price, and p204 has none on the server, so
        // the loading view should give way to the button content.
        AppConfig.settings = AppConfig.Settings(switchConfig = Gson().fromJson("{\"enabled\": true}", SwitchConfig::class.java))
        try {
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            val card = GoodsItemView(host, GoodsData(fieldData = GoodsDetail(detailPrice = "p204")), null, null)
            val loading = card.findViewById<View>(R.id.goods_button_loading)
            assertEquals(View.VISIBLE, loading.visibility)
            until { loading.visibility == View.GONE }
            assertEquals(View.VISIBLE, card.findViewById<View>(R.id.goods_button_content).visibility)
        } finally {
            AppConfig.settings = AppConfig.Settings()
        }
    }

    /** The grid's cards by good id. */
    private fun cards(view: View): Map<String, GoodsItemView> = when (view) {
        is GoodsItemView -> mapOf(view.data!!.getId() to view)
        is ViewGroup -> (0 until view.childCount).flatMap { cards(view.getChildAt(it)).entries }.associate { it.toPair() }
        else -> emptyMap()
    }

    /**
     * Each of up to 200 tries sleeps 10 ms of real time for background threads and advances the
     * main looper 20 ms of its clock. After the last try, the check runs once more inside
     * assertTrue, so a timeout fails the test.
     */
    private fun until(check: () -> Boolean) {
        repeat(200) {
            if (check()) return
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        assertTrue(check())
    }
}
