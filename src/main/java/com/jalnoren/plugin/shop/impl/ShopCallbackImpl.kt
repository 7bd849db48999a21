package com.jalnoren.plugin.shop.impl

import com.jalnoren.managers.CrashExtraInfoManager
import com.jalnoren.plugins.interfaces.IRewardedVideo
import com.jalnoren.plugins.pao.BasePao
import com.jalnoren.utils.LogUtil
import com.ralbetec.jalnoren.eshop.ShopCallback

/**
 * The app's answers to the shop's pages; the reward comes from the rewarded-video plug-in when it is registered.
 */
object ShopCallbackImpl : ShopCallback {
    override fun isRewardLoad() = (BasePao.getPlugin("RewardedVideo") as? IRewardedVideo)?.isPlayRewardedVideo() ?: false

    /** The user took the reward of a shop page: its video plays. */
    override fun onRewardResult(isReward: Boolean) {
        LogUtil.d("Shop", "reward result: $isReward")
        if (isReward) (BasePao.getPlugin("RewardedVideo") as? IRewardedVideo)?.playRewardedVideo()
    }

    override fun onCloseShop(from: String) {
        CrashExtraInfoManager.setExtraInfo("appState", "离开$from")
    }
}
