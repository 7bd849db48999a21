/*
 * Follows the splash's privacy entry. A click on its image must start an activity, which the test
 * builds from that same intent. The test then checks that activity for the privacy page address
 * and a sensor-portrait orientation request.
 */
package com.jalnoren.managers

import android.content.pm.ActivityInfo
import android.view.View
import android.view.ViewGroup
import com.jalnoren.app.SplashActivity
import com.jalnoren.plugin.startupview.R
import com.ralbetec.jalnoren.agreement.AgreementActivity
import com.ralbetec.jalnoren.agreement.AgreementImplTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebAgreementManagerTest {

    @Test
    fun splashPrivacyClickOpensThePrivacyAgreementInPortrait() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        splash.findViewById<View>(R.id.privateAgreementIv).performClick()

        val intent = shadowOf(splash).nextStartedActivity
        val screen = Robolectric.buildActivity(AgreementActivity::class.java, intent).setup().get()
        // The root handed to AgreementImplTest.url is the first child of android.R.id.content, the
        // view the activity set as its content.
        val root = screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        assertEquals("https://agreement.example.com/privacy.html", AgreementImplTest.url(root))
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, screen.requestedOrientation)
    }
}
