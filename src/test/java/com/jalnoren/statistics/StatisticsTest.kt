/*
 * Checks the statistics wrappers against the two SDKs they feed. AiolosStatistics forwards to
 * Aiolos, whose events list holds each call as a string, and UmentStatistics forwards to
 * MobclickAgent. App start sets both app keys. The wrappers drop calls that lack a required string
 * and fall back to a shorter call when only the optional last one is empty. On the oppo channel
 * they store the last _zmt event name in SpUtil.
 */
package com.jalnoren.statistics

import com.jalnoren.aiolos.Aiolos
import com.jalnoren.app.App
import com.jalnoren.utils.SpUtil
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class StatisticsTest {
    private val sdk = Aiolos.getInstance()
    private val stats = AiolosStatistics.getInstance()

    @Test
    fun appStartsBothSdksAndEventsReachThem() {
        assertEquals("jalnoren_aiolos", sdk.appKey)
        assertEquals("jalnoren_umeng", UMConfigure.appKey)

        stats.startTrack("play", "level1")
        assertEquals("[startTrack, play, level1]", sdk.events.last())
        // Besides the recorded call, startTrack logs its arguments under the Aiolos tag.
        assertEquals("startTrack(play, level1)", ShadowLog.getLogsForTag("Aiolos").last().msg)

        UmentStatistics.getInstance().sendEventValueWithAge("play", "v", 3)
        // The single value is sent as a map under key 0, with 3 as the number.
        assertEquals("[onEventValue, play, {0=v}, 3]", MobclickAgent.events.last())
    }

    @Test
    fun emptyInputIsDroppedOrFallsBack() {
        sdk.events.clear()
        stats.recordEvent("e", "")
        stats.recordEvent("", "x", "t")
        stats.startTrack("e", emptyMap<String, String>())
        stats.startTrack("", "k", "p")
        // Each of these four lacks a required string: an empty value, an empty event id or an
        // empty map. All are dropped.
        assertEquals(0, sdk.events.size)

        stats.recordEvent("e", "x", "")
        stats.startTrack("e", "k", "")
        stats.startTrack("e", "", mapOf("a" to "1"))
        // Here only the last string is empty, so each call falls back to the shorter form; an
        // empty key with a map sends just the map.
        assertEquals(listOf("[recordEvent, e, x]", "[startTrack, e, k]", "[startTrack, e, {a=1}]"), sdk.events)
    }

    @Test
    fun oppoKeepsTheLastZmtEvent() {
        stats.startTrack("a_zmt", "k")
        // Off the oppo channel, nothing is stored.
        assertEquals("", SpUtil.getString("OPPO_ZMT", ""))

        App.get().METADATA.putString("channel", "oppo")
        stats.startTrack("a_zmt", "k")
        stats.startTrack("other", "k")
        // On oppo the _zmt event is kept, and the later "other" event does not replace it.
        assertEquals("a_zmt", SpUtil.getString("OPPO_ZMT", ""))
    }

    @Test
    fun sendEventValueWithMapNeedsAllThreeStrings() {
        val umeng = UmentStatistics.getInstance()
        MobclickAgent.events.clear()
        umeng.sendEventValueWithMap("", "k", "v", 1)
        umeng.sendEventValueWithMap("e", "", "v", 1)
        umeng.sendEventValueWithMap("e", "k", "", 1)
        umeng.sendEventValueWithMap("e", "k", "v", 1)
        // Any single empty string drops the call; only the complete one reaches MobclickAgent.
        assertEquals(listOf("[onEventValue, e, {k=v}, 1]"), MobclickAgent.events)
    }
}
