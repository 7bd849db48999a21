// Stands in for AutoRelativeLayout of the magina layout-scaling library: a RelativeLayout whose children LayoutUtil sizes.
package com.superdo.magina.autolayout.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

open class AutoRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RelativeLayout(context, attrs, defStyle)
