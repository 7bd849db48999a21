// Stands in for AutoTextView of the magina layout-scaling library: a TextView whose text size LayoutUtil sets.
package com.superdo.magina.autolayout.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

open class AutoTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs)
