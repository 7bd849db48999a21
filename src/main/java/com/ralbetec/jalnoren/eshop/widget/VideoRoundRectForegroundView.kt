/*
 * Paints a bgColor layer over the view with a transparent rounded-rectangle hole covering the
 * whole view, so only the corners outside the rounded edge stay colored. onSizeChanged allocates
 * an offscreen bitmap with its canvas and a rect centered on the origin. onDraw clears that
 * bitmap, fills it, cuts the hole and copies it onto the view's canvas. Before the first size
 * change, nothing is drawn.
 */
package com.ralbetec.jalnoren.eshop.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.ralbetec.jalnoren.base.proxy.LogUtil
import com.ralbetec.jalnoren.eshop.R
import com.superdo.magina.autolayout.AutoLayout

class VideoRoundRectForegroundView @JvmOverloads constructor(
    private val mContext: Context,
    private val mAttrs: AttributeSet? = null,
    private val mDefStyleAttr: Int = 0
) :
    View(mContext, mAttrs, mDefStyleAttr) {

    companion object {
        const val TAG = "RoundRectangleProgressView_TAG"
    }

    val cachedViews = mutableMapOf<Int, View>()
    private val defaultBgColor = Color.parseColor("#FFFFFF")
    private val clearPaint by lazy {
        Paint().apply {
            isAntiAlias = true
            // CLEAR makes every pixel the shape covers fully transparent instead of painting a
            // color over it.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
    }
    private val paint by lazy { Paint().apply { isAntiAlias = true } }


    private var radius: Float = 0f

    // 背景颜色
    private var bgColor = defaultBgColor

    init {
        initAttributes(mContext, mAttrs)
    }

    // 初始化自定义属性
    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.VideoRoundRectForegroundView,
            0, 0
        )
        // The integer attribute is scaled to pixels, e.g. 10 with a scale of 1.5 gives 15; the
        // default of 0 clears the whole view.
        radius = typedArray.getInt(
            R.styleable.VideoRoundRectForegroundView_videoroundrectforegroundview_radius,
            0
        ) * AutoLayout.getScale()
        bgColor = typedArray.getColor(
            R.styleable.VideoRoundRectForegroundView_videoroundrectforegroundview_bg_color,
            defaultBgColor
        )
        // 回收TypedArray
        typedArray.recycle()

    }

    private fun logDebug(msg: String) {
        LogUtil.d(TAG, msg)
    }

    // 缓存视图引用
    fun clearCachedViews() {
        cachedViews.clear()
    }

    fun findCachedViewById(id: Int): View? {
        // The non-local return skips getOrPut's insert, so a missing id is not cached and is
        // searched again on the next call.
        return cachedViews.getOrPut(id) { findViewById<View?>(id) ?: return null }
    }

    private var maskBitmap: Bitmap? = null
    private var maskCanvas: Canvas? = null
    private var maskRect: RectF = RectF()


    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.save()
        // 清空遮罩位图
        maskBitmap?.eraseColor(0)
        maskCanvas?.save()
        // Moves the origin to the center so the centered maskRect spans the bitmap; the restore
        // below keeps this shift from adding up on each draw.
        maskCanvas?.translate(width / 2f, height / 2f)
        // 绘制背景色
        maskCanvas?.drawColor(bgColor)
        // 绘制挖孔区域（透明）
        maskCanvas?.drawRoundRect(
            maskRect,
            radius,
            radius,
            clearPaint
        )
        maskCanvas?.restore()
        // 绘制位图到主画布
        if (maskBitmap != null && canvas != null) {
            canvas.drawBitmap(maskBitmap!!, 0f, 0f, paint)
        }
        canvas?.restore()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The bitmap is rebuilt only when the size really changes, and to a size a bitmap can have.
        if ((oldw != w || oldh != h) && w > 0 && h > 0) {
            maskRect = RectF(
                -width / 2f, -height / 2f,
                width / 2f, height / 2f
            )
            maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            maskBitmap?.let { maskCanvas = Canvas(it) }
        }
    }
}
