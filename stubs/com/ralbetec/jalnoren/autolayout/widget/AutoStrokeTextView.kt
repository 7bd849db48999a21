// Stands in for AutoStrokeTextView of the maker's layout library: a text view whose size is in design units.
package com.ralbetec.jalnoren.autolayout.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.superdo.magina.autolayout.util.LayoutUtil

open class AutoStrokeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun setStrokeText(text: String?) {
        setText(text)
    }

    fun setTextUnitSize(size: Int) {
        LayoutUtil.adapterTextSize(this, size)
    }
}
