/*
 * Robolectric tests of the A/B test values. The first checks that a BaseABTest subclass gives its
 * default until the main looper runs, then the server's value, and that it asks for a report. The
 * second checks results stored under bb_abtest_result_ keys.
 */
package com.jalnoren.abtest

import android.os.Looper
import com.jalnoren.aiolos.Aiolos
import com.jalnoren.bean.ABTestBean
import com.jalnoren.utils.SpUtil
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ABTestTest {
    class ColorTest : BaseABTest() {
        override fun getKey() = "color"
        override fun getVar() = "bg"
        override fun getABTestName() = "Color"
        override fun getDefaultValue() = "A"
    }

    /**
     * Runs every queued main-looper task, which is when requested results arrive in these tests.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun baseABTestGivesTheServersValueElseItsDefault() {
        val test = ColorTest()
        test.requestData()
        // The request has not answered yet, so the default "A" is expected.
        assertEquals("A", test.getValue())
        idle()
        val answer = Gson().fromJson(Aiolos.getInstance().getABTestResultNew("color", "bg"), ABTestBean::class.java)
        assertEquals(answer.value, test.getValue())
        assertTrue(test.isNeedReport())
    }

    @Test
    fun finalStatusSkipsTheRequestAndAnEmptyResultResetsAStaleOne() {
        // A stored status "3" is treated as final: no request is made, the stored value is kept
        // and no report is needed.
        SpUtil.putString("bb_abtest_result_k_v", """{"status":"3","value":"B"}""")
        val final = AiolosABTestLogic("k", "v")
        final.requestData()
        idle()
        assertFalse(Aiolos.getInstance().events.contains("[requestABTestNew, k, v]"))
        assertEquals("B", final.getValue())
        assertFalse(final.isNeedReport())

        // With status "1" stored, requestData empties the stored result and the value at once.
        // After idling, the result is what Aiolos returns for k2 and v.
        SpUtil.putString("bb_abtest_result_k2_v", """{"status":"1","value":"B"}""")
        val stale = AiolosABTestLogic("k2", "v")
        stale.requestData()
        assertEquals("", stale.getValue())
        assertEquals("", SpUtil.getString("bb_abtest_result_k2_v", "x"))
        idle()
        assertEquals(Aiolos.getInstance().getABTestResultNew("k2", "v"), stale.getResult())
    }
}
