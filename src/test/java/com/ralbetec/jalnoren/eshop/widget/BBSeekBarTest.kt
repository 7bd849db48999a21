/*
 * Checks that BBSeekBar maps a horizontal touch position to progress across its laid-out width and
 * reports to the listener only when the finger lifts.
 */
package com.ralbetec.jalnoren.eshop.widget

import android.view.MotionEvent
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BBSeekBarTest {
    @Test
    fun aDragMapsToProgressAndReachesTheListenerOnRelease() {
        val context = RuntimeEnvironment.getApplication()
        val bar = BBSeekBar(context)
        FrameLayout(context).addView(bar)
        // With a width of 1000 px and a maximum of 200, x = 500 maps to 500/1000 × 200 = 100.
        bar.layout(0, 0, 1000, 80)
        bar.setMaxProgress(200)
        val heard = mutableListOf<Int>()
        bar.setOnSeekBarChangeListener { progress, _ -> heard += progress }

        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 250f, 40f, 0))
        bar.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 500f, 40f, 0))
        // Moves alone deliver nothing, and only ACTION_UP passes the progress on.
        assertTrue(heard.isEmpty())
        bar.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 500f, 40f, 0))
        assertEquals(listOf(100), heard)

        // a drag past the left edge ends at 0
        bar.onTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_DOWN, 250f, 40f, 0))
        // x = -100 clamps to 0 rather than giving a negative progress.
        bar.onTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_MOVE, -100f, 40f, 0))
        bar.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, -100f, 40f, 0))
        assertEquals(listOf(100, 0), heard)
    }
}
