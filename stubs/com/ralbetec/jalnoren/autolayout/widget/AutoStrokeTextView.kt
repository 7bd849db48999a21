// Stands in for AutoStrokeTextView of the maker's layout-scaling widgets: a text drawn with an outline.
package com.ralbetec.jalnoren.autolayout.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.superdo.magina.autolayout.util.UnitUtil

open class AutoStrokeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    private var strokeColor = Color.TRANSPARENT

    fun setStrokeText(text: CharSequence?) {
        setText(text)
    }

    fun setStrokeColor(color: Int) {
        strokeColor = color
        invalidate()
    }

    /** Text size in design units. */
    fun setTextUnitSize(units: Int) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, UnitUtil.toTextPx(units))
    }

    /** Draws the text twice, outline under fill, without the colour changes asking for another draw. */
    private var outlining = false

    override fun onDraw(canvas: Canvas) {
        val fill = currentTextColor
        outlining = true
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = textSize / 6
        setTextColor(strokeColor)
        super.onDraw(canvas)
        paint.style = Paint.Style.FILL
        setTextColor(fill)
        super.onDraw(canvas)
        outlining = false
    }

    override fun invalidate() {
        if (!outlining) super.invalidate()
    }
}
