// Stands in for AutoFrameLayout of the magina layout-scaling library: a FrameLayout whose children LayoutUtil sizes.
package com.superdo.magina.autolayout.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class AutoFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle)
