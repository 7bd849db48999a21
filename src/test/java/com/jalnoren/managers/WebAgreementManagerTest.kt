package com.jalnoren.managers

import android.content.pm.ActivityInfo
import com.ralbetec.jalnoren.agreement.AgreementImplTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WebAgreementManagerTest {

    @Test
    fun opensThePrivacyAgreementInPortrait() {
        val (screen, root) = AgreementImplTest.open(WebAgreementManager::toPrivacyAgreementV)
        assertEquals("https://agreement.example.com/privacy.html", AgreementImplTest.url(root))
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, screen.requestedOrientation)
    }
}
