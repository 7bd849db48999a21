/*
 * Opens EshopDetailActivity as the app does and checks its list, price bar, close path and the
 * calls ShopManager's callback receives. A launcher first starts the activity from a plain host
 * activity, and the test then builds it from the recorded intent. opened waits for the product by
 * polling the list's adapter, and heardWith installs a ShopCallback that records each call as
 * text, in order. Each test installs its callback before launching, so the calls made while
 * closing are caught.
 */
package com.ralbetec.jalnoren.eshop.detail.ui

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.managers.CrashExtraInfoManager
import com.jalnoren.plugins.interfaces.IShop
import com.jalnoren.plugins.pao.BasePao
import com.ralbetec.jalnoren.eshop.R
import com.ralbetec.jalnoren.eshop.ShopCallback
import com.ralbetec.jalnoren.eshop.ShopManager
import com.ralbetec.jalnoren.eshop.widget.VideoItemView
import com.ralbetec.jalnoren.eshop.widget.VideoRoundRectForegroundView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EshopDetailActivityTest {
    /**
     * Each test instance gets a fresh host, whose shadow keeps the intent that opened builds from.
     */
    private val from = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** The page opened from [from], once the shop server's product shows. */
    private fun opened(): EshopDetailActivity {
        val page = Robolectric.buildActivity(EshopDetailActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        val rows = page.findViewById<RecyclerView>(R.id.rv).adapter!!
        // Polls up to 200 times, about two seconds, sleeping so that background loading can finish
        // and idling the main looper to deliver its result. On timeout it returns the page anyway,
        // and the test's own assertions then fail.
        repeat(200) {
            if (rows.itemCount > 0) return page
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return page
    }

    /** What the shop's callback hears from now on. */
    private fun heardWith(rewardLoaded: Boolean) = mutableListOf<String>().also { heard ->
        ShopManager.callback = object : ShopCallback {
            override fun isRewardLoad() = rewardLoaded
            override fun onRewardResult(isReward: Boolean) { heard += "reward $isReward" }
            override fun onCloseShop(from: String) { heard += "close $from" }
        }
    }

    @Test
    fun openShopDetailShowsTheVideoThenThePicturesWithTheBarsPrice() {
        (BasePao.getPlugin("Shop") as IShop).openShopDetail(from, IShop.ShopInfoBean("m1", "101", false))
        val page = opened()

        val list = page.findViewById<RecyclerView>(R.id.rv)
        assertEquals(4, list.adapter!!.itemCount)
        val video = list.getChildAt(0) as VideoItemView
        assertEquals(" ¥ 68 ", page.findViewById<TextView>(R.id.tvBuy).text.toString())
        // the video's rounded mask takes a relayout to no width
        val mask = (0 until video.childCount).map { video.getChildAt(it) }.first { it is VideoRoundRectForegroundView }
        mask.layout(0, 0, 0, mask.height)

        page.findViewById<View>(R.id.ivClose).performClick()
        assertTrue(page.isFinishing)
        // Closing writes the leaving state into CrashExtraInfoManager's appState entry.
        assertEquals("离开商城详情页", CrashExtraInfoManager.extraInfo["appState"])
    }

    @Test
    fun takingTheRewardFinishesWithTheRewardReportedBeforeTheClose() {
        val heard = heardWith(rewardLoaded = true)
        EshopDetailActivity.toActivity(from, "m1", "101", true, true, "Free with a video")
        val page = opened()

        val reward = page.findViewById<TextView>(R.id.tvReward)
        assertEquals("Free with a video", reward.text.toString())
        reward.performClick()
        assertTrue(page.isFinishing)
        // The reward result comes before the close, and each is reported once.
        assertEquals(listOf("reward true", "close 商城详情页"), heard)
    }

    @Test
    fun backFinishesWithTheCloseReportedOnce() {
        val heard = heardWith(rewardLoaded = false)
        EshopDetailActivity.toActivity(from, "m1", "101", true, false)
        val page = opened()

        // Back also reports a reward result, false here because no reward was taken, before the
        // close.
        page.onBackPressed()
        assertTrue(page.isFinishing)
        assertEquals(listOf("reward false", "close 商城详情页"), heard)
    }
}
