package com.ralbetec.jalnoren.eshop.page.shop.adapter

import android.content.Context
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller

/**
 * A pager's scroller that turns every page slowly, in 800 ms.
 */
class PageScroller(context: Context) : Scroller(context, DecelerateInterpolator()) {
    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(startX, startY, dx, dy, 800)
    }
}
