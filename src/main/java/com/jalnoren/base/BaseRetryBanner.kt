/*
 * Drives banner ad loading with an integer state read and written through getMBannerState and
 * setMBannerState. State 0 allows a start, 1 lets the timers proceed, 2 is set on pause, 3 is set
 * by loadAd, and 4 marks destruction. With repeat on, a one-second interval counts ticks while in
 * state 1 and calls loadAd every mRepeatSpace seconds. loadAdFail may schedule a delayed retry up
 * to mMaxRequestCount times or remove the banner through AdManagerPao. clearLoader and onDestroy
 * cancel both subscriptions.
 */
package com.jalnoren.base

import android.content.Context
import com.jalnoren.plugins.pao.AdManagerPao
import com.jalnoren.utils.LogUtil
import com.jalnoren.utils.TimeUtil
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * 会自动进行重试拉取广告的 Banner 基类
 */
abstract class BaseRetryBanner(context: Context) : BaseBaseBanner(context) {

    private val TAG = "BaseRetryBanner"

    /**
     * 是否重复请求
     * 点位配置的时候，可能没有重复配置，就设不会重复请求了
     */
    private var mIsRepeat = false
    /**
     * 重新请求的间隔时间，默认是30s
     * 如果广告配置表有配置这个时间，就用广告配置表的时间
     */
    private var mRepeatSpace = 30L
    /**
     * Seconds counted toward mRepeatSpace; reset on start, on failure and on success.
     */
    private var mCurrentRepeatTime = 0
    /**
     * 最大请求次数
     */
    private var mMaxRequestCount = 2
    /**
     * AdLoader，用于定时重新请求广告
     */
    private var mAdLoader: Subscription? = null
    /**
     * 当前请求广告次数
     */
    private var mAdRequestCount = 0

    /**
     * 即使一次请求没有成功，也要进行重复请求
     */
    private var mIsReloadWhenError = false
    /**
     * 每次请求广告失败以后，间隔多少秒再次请求，默认6秒
     */
    private var mReloadSpace = 6L
    /**
     * 请求失败后延迟重新请求广告
     */
    private var mRepeatLoader: Subscription? = null

    /**
     * 是否重复请求
     */
    fun setRepeat(isRepeat: Boolean): BaseRetryBanner {
        return setRepeat(isRepeat, 0)
    }

    /**
     * Only a positive repeatSpace changes the interval; 0 or a negative value keeps the current
     * one, 30 by default.
     */
    fun setRepeat(isRepeat: Boolean, repeatSpace: Int): BaseRetryBanner {
        this.mIsRepeat = isRepeat
        if (repeatSpace != 0) {
            if (repeatSpace > 0) {
                this.mRepeatSpace = repeatSpace.toLong()
            }
        }

        return this
    }

    /**
     * 请求失败后是否重新请求
     */
    fun setReloadWhenError(isReloadWhenError: Boolean): BaseRetryBanner {
        // The public overload passes 0, so mReloadSpace stays at its 6-second default.
        return setReloadWhenError(isReloadWhenError, 0)
    }

    private fun setReloadWhenError(isReloadWhenError: Boolean, reloadSpace: Int): BaseRetryBanner {
        this.mIsReloadWhenError = isReloadWhenError
        // The 0 check is redundant with the positive check; non-positive values leave mReloadSpace
        // unchanged.
        if (reloadSpace != 0&& reloadSpace > 0) {
            this.mReloadSpace = reloadSpace.toLong()
        }

        return this
    }

    override fun startLogic() {
        startLogic(false)
    }

    override fun startLogic(isSlot: Boolean) {
        LogUtil.baAd("${TimeUtil.getCurrentTime()} / $TAG startLogic")
        startLoadAd(isSlot)
    }

    /**
     * 处理广告的加载
     */
    private fun startLoadAd(isSlot: Boolean) {
        LogUtil.baAd("$tag startLoadAd:")
        // Starts only from state 0, so calling startLogic again before clearLoader is ignored.
        if (getMBannerState() != 0) {
            return
        }

        LogUtil.baAd("${TimeUtil.getCurrentTime()} / $TAG startLoadAd:")

        mCurrentRepeatTime = 0
        setMBannerState(1)

        if (mIsRepeat) {
            // Starting the counter at mRepeatSpace makes the first tick load at once when no ad is
            // loaded yet; for example, 30 becomes 31, which is at least 30, so loadAd runs after
            // about one second. A slot start or an already loaded ad waits the full interval.
            mCurrentRepeatTime = if (!getMAdIsLoaded() && !isSlot) {
                mRepeatSpace.toInt()
            } else {
                0
            }

            // 定时请求相关
            mAdLoader?.unsubscribe()
            // Any previous interval is unsubscribed just above before this one replaces it; ticks
            // run on the io scheduler, and late ticks are dropped.
            mAdLoader = Observable.interval(1, TimeUnit.SECONDS) //定时进行是否重新请求广告
                    .subscribeOn(Schedulers.io())
                    .onBackpressureDrop()
                    .subscribe(object : Action1<Long> {
                        override fun call(aLong: Long?) {
                            // Ticks in states 2 (paused), 3 (loading) or 0/4 do not count, so the
                            // counter freezes until state returns to 1.
                            if (getMBannerState() != 1) {
                                return
                            }

                            mCurrentRepeatTime++

                            if (mCurrentRepeatTime >= mRepeatSpace) {
                                mCurrentRepeatTime = 0
                                //重新请求广告
                                loadAd()
                            }
                        }
                    }, Action1<Throwable> { it.printStackTrace() })

        } else {
            //第一次请求广告
            loadAd()
        }
    }

    override fun clearLoader() {
        mAdLoader?.unsubscribe()
        mAdLoader = null

        mRepeatLoader?.unsubscribe()
        mRepeatLoader = null

        // Resetting to 0 lets startLoadAd run again.
        setMBannerState(0)
    }

    override fun explore() {
    }

    override fun loadAd() {
        LogUtil.baAd("${TimeUtil.getCurrentTime()} / $TAG loadAd")

        // Moving to state 3 stops the interval counting until loadAdSuccess or loadAdFail sets
        // state 1.
        setMBannerState(3)
    }

    /**
     * Returns early once destroyed (state 4); otherwise it resets the counter and goes back to
     * state 1.
     */
    override fun loadAdFail(msg: String?) {
        LogUtil.baAd("${TimeUtil.getCurrentTime()} / $TAG loadAdFail_$msg")

        //已销毁则不再处理
        if (getMBannerState() == 4) {
            return
        }

        //在广告失败的情况下，需要重新启动计时器
        mCurrentRepeatTime = 0

        setMBannerState(1)

        // Retries when error reloading is on or an ad was loaded before; with mMaxRequestCount 2,
        // the first two failures each schedule a retry after mReloadSpace seconds, and the third
        // falls through to the else branch.
        if (mIsReloadWhenError || getMAdIsLoaded()) {//如果设置一次请求失败后继续请求
            if (mAdRequestCount < mMaxRequestCount) { //判断请求次数是否小于可请求次数
                mAdRequestCount++
                mRepeatLoader?.unsubscribe()

                mRepeatLoader = Observable.timer(mReloadSpace, TimeUnit.SECONDS) //间隔 mReloadSpace 秒后重新请求
                        .subscribeOn(Schedulers.io())
                        .subscribe(object : Action1<Long> {
                            override fun call(aLong: Long?) {
                                loadAd()
                            }
                        }, Action1<Throwable> { it.printStackTrace() })
            } else {
                // A banner that already showed an ad is kept and its retry count restarts; one
                // that never loaded is removed for its activity.
                if (getMAdIsLoaded()) {
                    mAdRequestCount = 0
                } else {
                    AdManagerPao.removeBanner(getMActivityName())
                }
            }
        } else {
            AdManagerPao.removeBanner(getMActivityName())
        }
    }

    override fun loadAdSuccess() {
        LogUtil.baAd("${TimeUtil.getCurrentTime()} / $TAG loadAdSuccess")

        setMAdIsLoaded(true)
        // Success clears the retry budget and the repeat counter, so the next reload waits a full
        // mRepeatSpace.
        mAdRequestCount = 0
        mCurrentRepeatTime = 0

        setMBannerState(1)
    }

    override fun onDestroy() {
        LogUtil.baAd("${TimeUtil.getCurrentTime()} / $TAG onDestroy")
        // clearLoader sets state 0, so state 4 must be set after it to stick.
        clearLoader()
        setMBannerState(4)
    }

    override fun onDetachedFromWindow() {
        // Detaching always destroys the banner before the base handling.
        onDestroy()
        super.onDetachedFromWindow()
    }

    override fun onPause() {
        LogUtil.baAd("${TimeUtil.getCurrentTime()} / $TAG onPause")
        // Only state 1 can be paused, and only state 2 can resume, so loading (3) or destroyed (4)
        // banners are unaffected.
        if (getMBannerState() != 1)
            return
        setMBannerState(2)
    }

    override fun onResume() {
        LogUtil.baAd("${TimeUtil.getCurrentTime()} / $TAG onResume")
        if (getMBannerState() != 2)
            return
        setMBannerState(1)
    }

}
