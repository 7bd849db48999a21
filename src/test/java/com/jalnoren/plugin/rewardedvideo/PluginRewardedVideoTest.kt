package com.jalnoren.plugin.rewardedvideo

import android.os.Looper
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.plugins.pao.BasePao
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PluginRewardedVideoTest {

    @Test
    fun loadsIsReadyPlaysAndLoadsTheNextWhenItEnds() {
        val plugin = BasePao.getPlugin("RewardedVideo") as PluginRewardedVideo
        plugin.initRewardedVideoAd(listOf(AdConfigItemBean("Admob", "3")))
        assertTrue(plugin.isPlayRewardedVideo)
        plugin.playRewardedVideo()
        assertFalse(plugin.isPlayRewardedVideo)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(plugin.isPlayRewardedVideo)
    }
}
