/*
 * Shows a group of goods as an auto-scrolling ViewPager banner with a row of dot indicators.
 * setData installs a GoodsBannerAdapter and records the real goods count. For more than one page,
 * it starts the pager in the middle of the adapter's range and builds one indicator per good, and
 * page changes are mapped back to a good with a modulo. A java.util.Timer advances one page every
 * four seconds by posting to the UI thread; it starts on attach and when the window becomes
 * visible, and stops on detach, on hide and while the user touches the pager. Reflection swaps the
 * pager's internal scroller for a PageScroller.
 */
package com.ralbetec.jalnoren.eshop.page.shop.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundLinearLayout
import com.ralbetec.jalnoren.eshop.R
import com.ralbetec.jalnoren.eshop.page.shop.adapter.GoodsAction
import com.ralbetec.jalnoren.eshop.page.shop.adapter.GoodsBannerAdapter
import com.ralbetec.jalnoren.eshop.page.shop.adapter.GoodsItemConfig
import com.ralbetec.jalnoren.eshop.page.shop.adapter.PageScroller
import com.ralbetec.jalnoren.eshop.page.shop.bean.GoodsGroup
import com.ralbetec.jalnoren.eshop.utils.GridUtils
import com.superdo.magina.autolayout.a
import java.util.Timer
import java.util.TimerTask

class GoodsBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseGoodsGroupView(context, attrs, defStyleAttr) {

    private val pager: ViewPager
    private val indicator: LinearLayout

    /**
     * Replaced by the secondary constructor; views built through the other constructors keep this
     * zero config and a null action.
     */
    private var config = GoodsItemConfig(0, 0) // default config
    private var action: GoodsAction? = null

    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    /**
     * Number of goods in the group, set by setData; the adapter's page count may differ, so this
     * value is the modulus for indicators and the test in canScroll.
     */
    private var realCount = 0

    init {
        View.inflate(context, R.layout.layout_goods_banner, this)
        pager = findViewById(R.id.banner_image)
        indicator = findViewById(R.id.banner_indicator)
        installTouchListener()
        installScroller()
        setupPageListener()
    }

    private fun setupPageListener() {
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Maps an adapter position to a good: with 3 goods, position 7 highlights
                // indicator 7 % 3 = 1.
                highlightIndicator(position % getRealCount())
            }
        })
    }

    /**
     * Cancels both timer and task and clears the fields, so it can be called when nothing is
     * running and startAutoScroll always begins from a fresh Timer.
     */
    private fun stopAutoScroll() {
        timer?.cancel()
        timer = null
        timerTask?.cancel()
        timerTask = null
    }

    /**
     * Pauses auto scroll while a finger is down or moving and restarts it on release or cancel;
     * returning false leaves the event to the ViewPager so swiping still works.
     */
    private fun onBannerTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> stopAutoScroll()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> startAutoScroll()
            MotionEvent.ACTION_MOVE -> stopAutoScroll()
        }

        return false
    }

    private fun scrollToNextPage() {
        // Skips a tick while the action reports scrolling blocked; the timer keeps running and
        // tries again on the next tick.
        if (action?.isScrollBlocked() == true) {
            return
        }
        pager.currentItem = pager.currentItem + 1
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun installTouchListener() {
        pager.setOnTouchListener { view, event ->
            onBannerTouch(view, event)
        }
    }

    private fun getRealCount(): Int {
        return realCount
    }

    private fun startAutoScroll() {
        stopAutoScroll()
        timer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                // TimerTask runs on the Timer's own thread, so the page change is posted to the UI
                // thread.
                this@GoodsBannerView.post {
                    scrollToNextPage()
                }
            }
        }
        timerTask = task
        // First page change 4000 ms after start, then every 4000 ms; each restart, such as on
        // touch release, resets this delay.
        timer?.schedule(task, 4000, 4000)
    }

    @SuppressLint("Recycle")
    private fun highlightIndicator(position: Int) {
        val count = indicator.childCount

        for (i in 0 until count) {
            val view = indicator.getChildAt(i)
            if (i == position) {
                GridUtils.setViewSize(view, (38 * a.super_()).toInt(), (18 * a.super_()).toInt())
                view.setBackgroundColor(Color.parseColor("#CCFF5403"))
            } else {
                GridUtils.setViewSize(view, (18 * a.super_()).toInt(), (18 * a.super_()).toInt())
                view.setBackgroundColor(0x22000000)
            }
        }
    }

    private fun buildIndicators() {
        // Clears old dots so repeated setData calls do not stack indicators.
        if (indicator.childCount > 0) {
            indicator.removeAllViews()
        }

        val count = getRealCount()

        for (i in 0 until count) {
            val view = AutoRoundLinearLayout(context)
            val dotSize = 18 * a.super_()
            val lp = LinearLayout.LayoutParams(dotSize.toInt(), dotSize.toInt())
            // Every dot except the last gets a right margin, so spacing appears only between dots.
            if (i != count - 1) {
                lp.rightMargin = (22 * a.super_()).toInt()
            }
            view.init(context, null)
            // Corner radius of half the side length, applied to a square of side dotSize.
            view.setRound(dotSize / 2)
            view.setBackgroundColor(0x22000000)
            view.layoutParams = lp
            indicator.addView(view)
        }
        // Starts with the first dot highlighted.
        highlightIndicator(0)
    }

    private fun installScroller() {
        val scroller = PageScroller(context)

        try {
            // Replaces ViewPager's private mScroller by reflection; if the field is missing or
            // inaccessible, the stack trace is printed and the default scroller stays.
            val field = ViewPager::class.java.getDeclaredField("mScroller")
            field.isAccessible = true

            val interpolatorField = ViewPager::class.java.getDeclaredField("sInterpolator")
            interpolatorField.isAccessible = true

            field.set(pager, scroller)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun canScroll(): Boolean {
        // Counts goods, not adapter pages: a single good means no scrolling.
        return getRealCount() > 1
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAutoScroll()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAutoScroll()
    }

    /**
     * Pairs with attach and detach so the timer runs only while the window is visible.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == View.VISIBLE) {
            startAutoScroll()
        } else {
            stopAutoScroll()
        }
    }

    override fun setData(data: GoodsGroup) {
        val adapter = GoodsBannerAdapter(data, action)
        realCount = data.goods.size
        pager.adapter = adapter
        val pageSize = adapter.count

        // Starting at pageSize / 2 leaves room to swipe both ways; for example, 9 pages start at
        // 4. With one page or none, earlier indicators are removed and the pager stays where the
        // new adapter put it.
        if (pageSize > 1) {
            pager.currentItem = pageSize / 2
            buildIndicators()
        } else {
            indicator.removeAllViews()
        }

    }

    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun findCachedView(resId: Int): View? {
        return viewCache[resId] ?: findViewById<View>(resId)?.also {
            viewCache[resId] = it
        }
    }

    /**
     * Applies the config's banner margin to the pager after init has inflated it.
     */
    constructor(context: Context, config: GoodsItemConfig, action: GoodsAction) : this(context) {
        this.config = config
        this.action = action
        GridUtils.applyPageMargin(pager, config.bannerMargin)
    }
}
