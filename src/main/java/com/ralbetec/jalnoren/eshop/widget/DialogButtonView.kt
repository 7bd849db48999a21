/*
 * Paints a rounded button face in layers using one reused Paint and RectF. The layers are a base
 * fill, a border-coloured round rect inset by borderWidth, and then, clipped to a cached rounded
 * path, an inner fill, a blurred highlight and a gloss strip. drawShadow is a separate entry point
 * that the parent layout calls before this view draws. Both methods reset the shared paint first,
 * because each pass leaves its colour and mask filter set.
 */
package com.ralbetec.jalnoren.eshop.widget

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.superdo.magina.autolayout.util.b

/**
 * 对话框按钮
 */
class DialogButtonView : View {
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val rect = RectF()

    /**
     * Built on the first draw from the rect inset by borderWidth, and reused on every later draw
     * until the size changes.
     */
    private var clipPath: Path? = null

    private var fillColor = Color.WHITE
    private var strokeColor: Int = Color.parseColor("#FF9B00")
    private var shadowColor: Int = Color.parseColor("#22000000")
    private var innerColor: Int = Color.parseColor("#FFA928")
    private var highlightColor: Int = Color.parseColor("#FFD04D")
    private var glossColor: Int = Color.parseColor("#FFDF69")
    private var shadowOffset: Float = b.a(9f)
    private var borderWidth: Float = b.a(2f)
    private var cornerRadius: Float = b.a(53f)
    private var glossRadius: Float = b.a(23f)


    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setWillNotDraw(false)
        // BlurMaskFilter, used for the highlight, only takes effect on a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * Traces the rect clockwise, starting on the left edge just below the top-left corner, and
     * adds a quarter arc at each corner when round is positive; with round 0 it is a plain
     * rectangle. Clipping to a path closes its contour implicitly.
     */
    private fun buildRoundRectPath(round: Float, rectF: RectF): Path {
        val path = Path()
        path.reset()
        path.moveTo(rectF.left, rectF.top + round)
        if (round > 0) {
            path.arcTo(
                RectF(rectF.left, rectF.top, rectF.left + round * 2, rectF.top + round * 2),
                180f,
                90f
            )
        }
        path.lineTo(rectF.right - round, rectF.top)
        if (round > 0) {
            path.arcTo(
                RectF(rectF.right - round * 2, rectF.top, rectF.right, rectF.top + round * 2),
                270f,
                90f
            )
        }
        path.lineTo(rectF.right, rectF.bottom - round)
        if (round > 0) {
            path.arcTo(
                RectF(
                    rectF.right - round * 2, rectF.bottom - round * 2, rectF.right,
                    rectF.bottom
                ), 0f, 90f
            )
        }
        path.lineTo(rectF.left + round, rectF.bottom)
        if (round > 0) {
            path.arcTo(
                RectF(
                    rectF.left, rectF.bottom - round * 2, rectF.left + round * 2,
                    rectF.bottom
                ), 90f, 90f
            )
        }
        path.moveTo(rectF.left, rectF.top + round)
        return path
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clipPath = null
    }

    override fun draw(canvas: Canvas) {
        canvas.drawFilter = PaintFlagsDrawFilter(
            0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
        )
        val width = width.toFloat()
        val height = height.toFloat()

        paint.reset()
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        paint.color = fillColor

        // 画底色
        rect.set(0f, 0f, width, height)
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)

        //画边框
        paint.color = strokeColor
        // Indexed assignment is Kotlin's operator form of RectF.set(left, top, right, bottom);
        // this inset rect also becomes the outline for the clip path.
        rect[borderWidth, borderWidth, width - borderWidth] =
            height - borderWidth
        canvas.drawRoundRect(rect, cornerRadius - borderWidth, cornerRadius - borderWidth, paint)

        //画内圆角
        val offset = borderWidth * 2
        if (clipPath == null) {
            clipPath = buildRoundRectPath(cornerRadius - offset, rect)
        }
        canvas.clipPath(clipPath!!)
        paint.color = innerColor
        // The inset is twice borderWidth, so a ring in strokeColor one borderWidth wide stays
        // visible inside the base fill; if borderWidth were 2, this rect would start at 4.
        rect.set(offset, offset, width - offset, height - offset)
        canvas.drawRoundRect(
            rect,
            cornerRadius - offset,
            cornerRadius - offset,
            paint
        )

        //按钮高光
        paint.maskFilter = BlurMaskFilter(20f, BlurMaskFilter.Blur.NORMAL)
        // The mask filter stays on the paint for the gloss strip as well, so both are blurred
        // until paint.reset at the start of the next draw.
        paint.color = highlightColor
        // Same size as the inner rect but shifted up by shadowOffset, which leaves a band
        // shadowOffset tall at the bottom in innerColor.
        rect.set(
            offset,
            offset - shadowOffset,
            width - offset,
            height - offset - shadowOffset
        )
        canvas.drawRoundRect(
            rect, cornerRadius - offset, cornerRadius - offset,
            paint
        )

        //高光
        paint.color = glossColor
        // A strip glossRadius tall, starting glossRadius inside the inner edge and inset
        // glossRadius from each side; using glossRadius as the corner radius on that height gives
        // it fully rounded ends.
        rect.set(
            offset + glossRadius, offset + glossRadius,
            width - offset - glossRadius, offset + glossRadius * 2
        )
        canvas.drawRoundRect(rect, glossRadius, glossRadius, paint)

        super.draw(canvas)
    }

    /**
     * Fills a round rect of the given size moved down by shadowOffset, so it reaches shadowOffset
     * past the bottom of the area passed in.
     */
    fun drawShadow(canvas: Canvas, shadowWidth: Float, shadowHeight: Float) {
        paint.reset()
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        paint.color = shadowColor
        rect.set(0f, shadowOffset, shadowWidth, shadowHeight + shadowOffset)
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
    }

}
