/*
 * Draws a horizontal seek bar on the canvas: a rounded white track, a filled progress segment with
 * a gradient or a solid colour, and a thumb bitmap that rides the end of the filled part. onLayout
 * computes the track, progress and thumb rectangles from the view size, and onDraw only moves the
 * right edge of the progress and the thumb. Touches turn the finger's x position into a progress
 * value, redraw on every event, and notify the listener only when the finger lifts. While a finger
 * is down, setProgress calls are ignored so outside updates do not fight the drag.
 */
package com.ralbetec.jalnoren.eshop.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

import com.ralbetec.jalnoren.eshop.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * 自定义Seekbar控件
 */
public class BBSeekBar extends AppCompatImageView {
    /**
     * 是否正在拖动进度条（手指按着控件区域并且没有抬起）
     */
    private boolean dragging = false;
    /**
     * seekbar 总进度
     */
    private long maxProgress = 0;
    /**
     * seekbar 当前进度
     */
    private long progress = 0;
    /**
     * One Paint is shared by the track and progress passes in onDraw; its colour and shader are
     * reset before each pass.
     */
    private Paint paint;
    /**
     * Allocated once in init and mutated in onLayout and onDraw, so no rectangles are created per
     * frame.
     */
    private RectF trackRect, progressRect, thumbRect;
    private Bitmap thumbBitmap;
    private OnSeekListener listener;

    /**
     * 进度条轨道高度大小
     * <p>
     * 该配置会结合当前设备的分辨率进行不同大小的设置
     *
     * @see com.superdo.magina.autolayout.AutoLayout#getScale()
     */
    public static int trackHeightDp = 26;
    /**
     * 进度条圆角大小
     */
    public static int trackRadiusDp = 14;
    /**
     * Pixel values derived in init from the static dp settings times the AutoLayout scale; later
     * changes to the statics affect only bars created afterwards.
     */
    private float trackHeight, cornerRadius;
    public static int trackColor = 0xFFFFFFFF;
    /**
     * 当未启用线性渐变色设置时，进度条填充色
     * <p>
     * 该配置在 {@link #gradientStartColor} 或 {@link #gradientEndColor} 为 0 时生效
     */
    public static int progressColor = 0xFFE58EA7;
    /**
     * 线性渐变色起始位置颜色
     */
    public static int gradientStartColor = 0xFFFF7E7B;
    /**
     * 线性渐变色终止位置颜色
     */
    public static int gradientEndColor = 0xFFFF6460;
    /**
     * Stays null unless onLayout finds both gradient colours non-zero, in which case onDraw uses
     * the solid progressColor instead.
     */
    public LinearGradient progressGradient;

    /**
     * 小圆球控件的宽高大小
     * <p>
     * 该配置会结合当前设备的分辨率进行不同大小的设置
     *
     * @see com.superdo.magina.autolayout.AutoLayout#getScale()
     */
    public static int thumbWidthDp = 84;
    public static int thumbHeightDp = 84;
    /**
     * Cached by onLayout so onDraw can move the thumb horizontally without recomputing its
     * vertical centre.
     */
    private float thumbTop;
    private float thumbWidth, thumbHeight;

    /**
     * 小圆球控件资源ID
     */
    public static int thumbResId = R.drawable.eshop_iv_thumb;
    /**
     * 小圆球控件左边内间距
     * <p>
     * 小圆球控件里面留一定的空间，不要全部显示，达到拟真就是小圆球在进度条上
     * <p>
     * 该配置会结合当前设备的分辨率进行不同大小的设置
     *
     * @see com.superdo.magina.autolayout.AutoLayout#getScale()
     */
    public static int thumbInsetDp = 33;
    private float thumbInset;

    /**
     * 用来表示用户在按着seekbar区域的水平滑动位移
     * <p>
     * 水平滑动时由本控件处理，并禁止父控件拦截事件
     *
     * @see #onTouchEvent(MotionEvent)
     */
    float horizontalDrag;

    /**
     * seekbar 在手指按下时的相对于屏幕的 x坐标和y坐标
     */
    float downX, downY;
    /**
     * Field initialisers run after the superclass constructor, so getContext() is already set
     * here.
     */
    private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    public BBSeekBar(Context context) {
        super(context);
        init(context, null);
    }

    public BBSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * 利用 {@link BitmapFactory.Options#inPreferredConfig} 方法优化运行
     * 速度和内存消耗，将Bitmap.Config.ARGB_8888改为Bitmap.Config.RGB_565。
     *
     * @see BitmapFactory
     */
    public static Bitmap decodeResource(Context context, int resId) {
        // RGB_565 stores two bytes per pixel instead of four and has no alpha channel.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        try (InputStream stream = context.getResources().openRawResource(resId)) {
            return BitmapFactory.decodeStream(stream, null, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void notifyListener(int progress, boolean fromUser) {
        if (listener != null) {
            listener.onProgressChanged(progress, fromUser);
        }
    }

    /**
     * 对 bitmap 进行圆角处理，满足需求进行复制一个圆角的新 bitmap
     *
     * @param bitmap 对该普通的 bitmap 进行圆角处理
     * @param rect   圆角 bitmap 的宽高
     * @param radius 圆角大小
     */
    public static Bitmap createRoundedBitmap(Bitmap bitmap, RectF rect, float radius) {
        // The output is sized from the rect's width and height, but the round rect and the bitmap
        // are drawn at the rect's own coordinates, so a rect whose left and top are zero fills the
        // output exactly.
        Bitmap output = Bitmap.createBitmap((int) rect.width(),
                (int) rect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        //创建画笔
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // Clears the new bitmap to fully transparent so that only the round rect leaves opaque
        // pixels.
        canvas.drawARGB(0, 0, 0, 0);
        // Only the alpha of this colour matters; with SRC_IN the bitmap's pixels are kept just
        // where the round rect was painted.
        paint.setColor(0xff424242);
        //画出圆角区域
        canvas.drawRoundRect(rect, radius, radius, paint);
        //设置让 bitmap 的区域和圆角区域相交，即圆角处理
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        //在该圆角区域内绘制要呈现的 bitmap，即可得到一个圆角的 bitmap
        canvas.drawBitmap(bitmap, null, rect, paint);

        return output;
    }

    public void init(Context context, AttributeSet attrs) {
        // Makes sure onDraw is called even when no image drawable is set.
        setWillNotDraw(false);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);//抗锯齿

        trackRect = new RectF();
        progressRect = new RectF();
        thumbRect = new RectF();

        // The dp settings are scaled by the same AutoLayout factor, so the track, the corners and
        // the thumb keep their proportions on every screen.
        trackHeight = com.superdo.magina.autolayout.AutoLayout.getScale() * trackHeightDp;
        cornerRadius = com.superdo.magina.autolayout.AutoLayout.getScale() * trackRadiusDp;
        thumbWidth = com.superdo.magina.autolayout.AutoLayout.getScale() * thumbWidthDp;
        thumbHeight = com.superdo.magina.autolayout.AutoLayout.getScale() * thumbHeightDp;
        thumbInset = com.superdo.magina.autolayout.AutoLayout.getScale() * thumbInsetDp;
        thumbBitmap = decodeResource(context, thumbResId);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        /*
         * 1. 绘制轨道
         */
        paint.setColor(trackColor);
        canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, paint);

        /*
         * 2. 绘制进度
         * 注意，由于绘制 thumb 小圆球时，该小圆球距离进度条的前部距
         * 离是 thumbInset 大小，因此这里进度条的尾部距离进度条的前部
         * 距离也应该做对应调整
         */
        int progressW = maxProgress > 0 && progress > 0 ?
                (int) (trackRect.left + (trackRect.width() - thumbWidth + thumbInset * 2)
                        * progress / maxProgress) : (int) trackRect.left;
        // The span is trackWidth − thumbWidth + 2 × thumbInset, so the thumb's transparent inset
        // can hang past both ends. Example with scale 1, width 1000, thumb 84, inset 33: the span
        // is 982, so full progress puts the right edge at 982 and the thumb at 949 to 1033, while
        // zero progress gives width 0 and the thumb at −33 to 51.
        progressRect.right = progressW;
        // The gradient is vertical, from y 0 to the track height in view coordinates, and is
        // mirrored beyond that range.
        if (progressGradient != null) {
            paint.setShader(progressGradient);
            canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, paint);
            paint.setShader(null);
        } else {
            paint.setColor(progressColor);
            canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, paint);
        }
        //3. 绘制 thumb
        thumbRect.offsetTo(progressW - thumbInset, thumbTop);
        // The thumb is placed inset pixels left of the progress end, so the visible ball sits over
        // the filled edge; a null paint draws the bitmap as is.
        canvas.drawBitmap(thumbBitmap, null, thumbRect, null);

        // Called last, so any drawable set on the ImageView is painted over the bar.
        super.onDraw(canvas);
    }

    /**
     * 根据本身 view 大小，设置 trackRect, progressRect, thumbRect
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The track is centred vertically and spans the full view width; the progress starts with
        // zero width at the same height.
        float trackTop = (getHeight() - trackHeight) / 2f;
        float trackBottom = trackHeight + trackTop;
        trackRect.set(0, trackTop, getWidth(), trackBottom);
        progressRect.set(0, trackTop, 0, trackBottom);
        // Built here because the gradient's end point depends on the track height, which is only
        // known after layout.
        if (gradientStartColor != 0 && gradientEndColor != 0) {
            progressGradient = new LinearGradient(0, 0, 0,
                    trackRect.height(),
                    gradientStartColor,
                    gradientEndColor,
                    Shader.TileMode.MIRROR);
        }
        // The thumb may be taller than the track; both are centred on the same midline.
        thumbTop = (getHeight() - thumbHeight) / 2f;
        thumbRect.set(0, thumbTop, thumbWidth, thumbHeight + thumbTop);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Maps x over the width to the range 0..maxProgress, so width 1000, max 200 and x 250 give
        // 50; values past the right edge are clamped to max, and past the left edge to 0.
        int progress = (int) (event.getX() * maxProgress / getWidth());
        if (progress >= maxProgress) progress = (int) maxProgress;
        if (progress < 0) progress = 0;
        switch (event.getAction()) {
            // DOWN has no break and falls into MOVE, where both distances are 0, so a plain press
            // never marks a horizontal drag.
            case MotionEvent.ACTION_DOWN: {
                //手指在控件区域内，按下时的位置点，相对于屏幕的坐标
                downX = event.getRawX();
                downY = event.getRawY();
                horizontalDrag = 0;
                dragging = true;
            }
            case MotionEvent.ACTION_MOVE: {
                float distanceX = Math.abs(event.getRawX() - downX);
                float distanceY = Math.abs(event.getRawY() - downY);
                //只处理水平滑动占比更多的情况
                if (distanceX > distanceY) {
                    // Only horizontally dominant moves update the drag distance; once it is set, a
                    // later vertical move leaves the last horizontal value in place.
                    horizontalDrag = distanceX;
                    //禁止父控件拦截事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
            break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // CANCEL is handled like UP, so a cancelled gesture also reports its last position
                // when the drag exceeded the slop or was zero.
                dragging = false;
                //通知进度条监听者
                if (horizontalDrag > touchSlop) {
                    // Moves between zero and touchSlop update the thumb but reach neither branch,
                    // so the listener is not called for them.
                    notifyListener(progress, true);
                    //恢复父控件的事件拦截
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else if (horizontalDrag == 0) {
                    //没有发生滑动（点击）时，也通知进度条监听者
                    notifyListener(progress, true);
                }
            }
        }
        // Runs for every action, so the thumb follows the finger during MOVE even though the
        // listener is only called on release.
        this.progress = progress;
        invalidate();
        return true;
    }

    /**
     * 设置seekbar当前进度的最大值
     *
     * @param max seekbar的最大值
     */
    public void setMaxProgress(long max) {
        // Does not redraw; the new maximum takes effect on the next draw or touch.
        maxProgress = max;
    }

    public interface OnSeekListener {
        void onProgressChanged(int progress, boolean fromUser);
    }

    @SuppressWarnings("unused")
    public void setOnSeekBarChangeListener(OnSeekListener l) {
        listener = l;
    }

    /**
     * 设置seekbar当前进度
     * 该设置会导致重绘流程，在进度条处于拖动状态下的重绘，都
     * 会导致seekbar无法往“预期位置”滑动
     *
     * @param progress 进度条当前进度
     * @see #dragging
     */
    @SuppressWarnings("unused")
    public void setProgress(long progress) {
        // dragging is true from DOWN until UP or CANCEL, so a position pushed in from outside
        // during a drag is dropped rather than applied later.
        if (this.dragging) return;
        this.progress = progress;
        this.invalidate();
    }

}
