/*
 * Keeps the good most recently passed to setData. Only setData changes data, so a subclass
 * override that skips super leaves it unchanged.
 */
package com.ralbetec.jalnoren.eshop.page.shop.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.ralbetec.jalnoren.eshop.page.shop.bean.GoodsData

/**
 * A view showing one good, the last one set.
 */
abstract class BaseGoodsItemView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Null until setData is first called.
     */
    var data: GoodsData? = null
        private set

    open fun setData(data: GoodsData) {
        this.data = data
    }

    abstract fun findCachedView(id: Int): View?

    abstract fun clearViewCache()
}
