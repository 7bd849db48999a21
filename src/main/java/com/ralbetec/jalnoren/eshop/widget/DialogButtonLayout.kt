/*
 * Hosts a DialogButtonView that fills its bounds, and paints that view's drop shadow on its own
 * canvas before drawing its children, so the button face covers the shadow except for the strip
 * below it.
 */
package com.ralbetec.jalnoren.eshop.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.superdo.magina.autolayout.widget.AutoRelativeLayout

/**
 * 对话框按钮布局，在按钮下方绘制阴影
 */
class DialogButtonLayout : AutoRelativeLayout {

    private val buttonView = DialogButtonView(context)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Without this a view group can skip draw(), and the shadow override would never run.
        setWillNotDraw(false)
        clipToPadding = false
        clipChildren = false
        addView(
            buttonView,
            RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        )
    }

    override fun draw(canvas: Canvas) {
        buttonView.drawShadow(canvas, width.toFloat(), height.toFloat())
        super.draw(canvas)
    }
}
