package com.jalnoren.analytics

import com.jalnoren.abtest.AiolosABTestLogic
import com.jalnoren.statistics.AiolosStatistics

/**
 * The plug-ins' name for the Aiolos statistics: the A/B calls go through one AiolosABTestLogic
 * per key and var, the rest to AiolosStatistics.
 */
object AiolosAnalytics {
    private val abTests = HashMap<String, AiolosABTestLogic>()

    @JvmStatic
    fun get() = this

    private fun abTest(key: String, testVar: String) =
        abTests.getOrPut("$key/$testVar") { AiolosABTestLogic(key, testVar) }

    fun getABTestResultNew(key: String, testVar: String) = abTest(key, testVar).getValue()

    fun isABTestNeedReport(key: String, testVar: String) = abTest(key, testVar).isNeedReport()

    fun requestABTestNew(key: String, testVar: String) = abTest(key, testVar).requestData()

    fun setTofKey(key: String, value: String?) = AiolosStatistics.getInstance().setTofKey(key, value)

    fun setGoogleAppInstanceId(id: String?) = AiolosStatistics.getInstance().setGoogleAppInstanceId(id)

    fun recordEvent(key: String, value: String?) = AiolosStatistics.getInstance().recordEvent(key, value)
}
