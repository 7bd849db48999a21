/*
 * Base for individual A/B tests: subclasses supply the key, var, name and default value. Each call
 * passes the key and var to AiolosAnalytics.
 */
package com.jalnoren.abtest

import android.text.TextUtils
import com.jalnoren.analytics.AiolosAnalytics
import com.jalnoren.utils.LogUtil

/**
 * AB Test 逻辑基类，不同的 test 继承自此类
 */
abstract class BaseABTest() {

    companion object {
        const val TAG = "Base_ABTest_TAG"
    }

    protected abstract fun getKey(): String
    protected abstract fun getVar(): String
    protected abstract fun getABTestName(): String
    protected abstract fun getDefaultValue(): String

    /**
     * 父类中不提供重写，添加key和var的适配
     * @return abtest value value
     */
    fun getValue(): String {
        // A null or empty result falls back to the subclass default, so callers always get a
        // non-null string.
        val value = AiolosAnalytics.get().getABTestResultNew(getKey(), getVar())
        return if (!value.isNullOrEmpty()) {
            value
        } else {
            getDefaultValue()
        }
    }

    fun isNeedReport(): Boolean {
        return AiolosAnalytics.get().isABTestNeedReport(getKey(), getVar())
    }

    fun requestData() {
        LogUtil.d(TAG, "request key: ${getKey()}     var: ${getVar()}")
        AiolosAnalytics.get().requestABTestNew(getKey(), getVar())
    }
}
