/*
 * No-op click listener that makes a view clickable without doing anything.
 */
package com.jalnoren.plugin.startupview.widget

import android.view.View

/**
 * Description : 空的点击监听
 */
object EmptyClickListener : View.OnClickListener {
    override fun onClick(view: View) {
    }
}
