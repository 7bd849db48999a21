// Stands in for AutoLinearLayout of the magina layout-scaling library: a LinearLayout whose children LayoutUtil sizes.
package com.superdo.magina.autolayout.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

open class AutoLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle)
