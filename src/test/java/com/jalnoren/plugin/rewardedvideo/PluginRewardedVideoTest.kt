/*
 * Checks the RewardedVideo plug-in's ready flag through one ad cycle. After an Admob config loads,
 * the flag is true and playing clears it. Tapping close on the ad screen loads the next video, so
 * the flag is true again.
 */
package com.jalnoren.plugin.rewardedvideo

import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.plugin.googleadclickcheck.manger.adScreen
import com.jalnoren.plugin.googleadclickcheck.manger.tap
import com.jalnoren.plugins.pao.BasePao
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PluginRewardedVideoTest {

    @Test
    fun loadsIsReadyPlaysInTheAdScreenAndLoadsTheNextWhenItCloses() {
        val plugin = BasePao.getPlugin("RewardedVideo") as PluginRewardedVideo
        plugin.initRewardedVideoAd(listOf(AdConfigItemBean("Admob", "3")))
        assertTrue(plugin.isPlayRewardedVideo)
        plugin.playRewardedVideo()
        assertFalse(plugin.isPlayRewardedVideo)
        adScreen().tap(1)
        assertTrue(plugin.isPlayRewardedVideo)
    }
}
