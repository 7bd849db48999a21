package com.ralbetec.jalnoren.eshop.widget.gridview.bean

import android.view.View

/**
 * Taps on a grid's items, by data position.
 */
interface ItemActionListener {
    fun onItemClick(position: Int, view: View)

    fun onItemLongClick(position: Int, view: View): Boolean
}
