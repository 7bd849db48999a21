package com.ralbetec.jalnoren.eshop.page.shop.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.ralbetec.jalnoren.eshop.page.shop.bean.GoodsGroup

/**
 * A row of the shop's home list showing one goods group, its parts one below the other, as wide as the list.
 */
abstract class BaseGoodsGroupView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    abstract fun setData(data: GoodsGroup)

    abstract fun findCachedView(resId: Int): View?

    abstract fun clearViewCache()

    /** Whether the group can still turn further. */
    open fun canScroll() = false
}
