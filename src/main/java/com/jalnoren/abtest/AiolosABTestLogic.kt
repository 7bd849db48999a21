/*
 * Wraps one A/B test key and var pair and keeps the parsed result in an ABTestBean, using a JSON
 * string cached through SpUtil. requestData should run first: it loads the cached JSON and, unless
 * its status is "3", asks AiolosStatistics to request the test. getResult, getValue and
 * isNeedReport then fetch a fresh result from AiolosStatistics, parse it and cache it again. Once
 * a parsed status is "3", all of them reuse the stored result and make no further calls.
 */
package com.jalnoren.abtest

import android.text.TextUtils
import com.jalnoren.bean.ABTestBean
import com.jalnoren.statistics.AiolosStatistics
import com.jalnoren.utils.SpUtil
import com.google.gson.Gson

/**
 * AB Test 逻辑
 *
 * status 为 "1" 时需要上报，为 "3" 时不再重新请求，也不再上报
 * @param testKey ab test key
 * @param testVar ab test var
 */
class AiolosABTestLogic(private val testKey: String, private val testVar: String) {

    private var abTestResultBean: ABTestBean = ABTestBean()
    /**
     * Cache key holds both key and var, so each pair has its own entry; for example testKey "home"
     * and testVar "v1" give "bb_abtest_result_home_v1".
     */
    private val SP_AB_TEST_RESULT_KEY = "bb_abtest_result_${testKey}_$testVar"
    private var resultJson: String = ""

    /**
     * result的内容直接使用Aiolos内部方法去拿取
     */
    private fun handleResultJson() {
        // The fetched string replaces resultJson even when empty; it is parsed before saving, and
        // an empty result is saved too, so the next requestData also resets the bean.
        resultJson = AiolosStatistics.getInstance().getABTestResultNew(testKey, testVar)

        // 先解析
        parseJson(resultJson)

        // 再保存
        SpUtil.putString(SP_AB_TEST_RESULT_KEY, resultJson)
    }

    /**
     * 解析json
     * @param tempJson json内容
     */
    private fun parseJson(tempJson: String?) {
        // Null or empty JSON resets the existing bean instead of passing it to Gson.
        if (TextUtils.isEmpty(tempJson)) {
            abTestResultBean.reset()
            return
        }
        abTestResultBean = Gson().fromJson(tempJson, ABTestBean::class.java)
    }

    /**
     * 拿到 result json
     * @return json 内容
     */
    fun getResult(): String {
        // Status "3" returns the last JSON without contacting AiolosStatistics.
        if (TextUtils.equals(abTestResultBean.status, "3")) {
            return resultJson
        }
        handleResultJson()
        return resultJson
    }

    /**
     * 拿到 value 内容
     * @return value 内容
     */
    fun getValue(): String {
        if (TextUtils.equals(abTestResultBean.status, "3")) {
            return abTestResultBean.value
        }
        handleResultJson()
        return abTestResultBean.value
    }

    /**
     * 是否要上报
     * @return 是 还是 否
     */
    fun isNeedReport(): Boolean {
        if (TextUtils.equals(abTestResultBean.status, "3")) {
            return false
        }
        handleResultJson()
        // Only a freshly fetched status of "1" reports; every other status returns false.
        return when (abTestResultBean.status) {
            "1" -> true
            "2" -> false
            "-1" -> false
            else -> false
        }
    }

    /**
     * 读取缓存结果，需要时去后台获取数据
     */
    fun requestData() {
        // Before this runs, the bean is a new ABTestBean, so the status "3" shortcut depends on
        // the cached value loaded here.
        resultJson = SpUtil.getString(SP_AB_TEST_RESULT_KEY, "")
        parseJson(resultJson)
        // 只有状态为 "3" 的时候才不用重新请求
        if (TextUtils.equals(abTestResultBean.status, "3")) {
            return
        }
        AiolosStatistics.getInstance().requestABTestNew(testKey, testVar)
    }
}
