package com.jalnoren.plugin.startupview.util

import android.widget.LinearLayout

object VideoLayoutParams {
    /** The splash video fills its container. */
    fun createParams() = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
}
