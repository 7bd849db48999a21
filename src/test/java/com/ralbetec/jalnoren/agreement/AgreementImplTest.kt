/*
 * Drives the agreement screen end to end under Robolectric. An AgreementManager builder is shown
 * from a throwaway host activity, and AgreementActivity is built from the intent the host started.
 * The test then reads the screen's content root. The companion helpers hold that launch sequence
 * and the WebView lookup, and the update test depends on AgreementManager.get() returning shared
 * state whose flags change between calls.
 */
package com.ralbetec.jalnoren.agreement

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.ViewGroup
import android.webkit.WebView
import com.ralbetec.jalnoren.agreement.base.AgreementManager
import com.ralbetec.jalnoren.agreement.base.common.AgreementType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AgreementImplTest {

    companion object {
        /** Shows an agreement from a host activity and starts the screen it asked for; gives its views. */
        fun open(show: (Activity) -> Boolean): Pair<AgreementActivity, ViewGroup> {
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            assertTrue(show(host))
            // show only records an intent on the host's shadow, and nothing of AgreementActivity
            // runs until it is built from that intent here.
            val intent = shadowOf(host).nextStartedActivity
            val screen = Robolectric.buildActivity(AgreementActivity::class.java, intent).setup().get()
            return screen to screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        }

        /**
         * The WebView is taken to be the root's last child, and lastLoadedUrl is the address the
         * shadow saw passed to it.
         */
        fun url(root: ViewGroup) = shadowOf(root.getChildAt(root.childCount - 1) as WebView).lastLoadedUrl
    }

    @Test
    fun showOpensTheScreenWithItsAddressAndOrientation() {
        val (screen, root) = open(AgreementManager.get().showAgreementByUrl("https://a.example.com/x.html").setScreenLandscape()::show)
        assertEquals("https://a.example.com/x.html", url(root))
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, screen.requestedOrientation)
    }

    @Test
    fun exitButtonFinishesWithTheRequestCode() {
        val (screen, root) = open(AgreementManager.get().showAgreement(AgreementType.SERVICE).setHasExitBtn(7)::show)
        // The exit button is the root's first child, and clicking it should finish with the code
        // given to setHasExitBtn, 7 here.
        root.getChildAt(0).performClick()
        assertTrue(screen.isFinishing)
        assertEquals(7, shadowOf(screen).resultCode)
    }

    @Test
    fun updateReportsOnlyTheTypeWhoseAddressChanged() {
        val agreement = AgreementManager.get()
        agreement.updateAgreement()
        assertTrue(agreement.isAgreementUpdate(AgreementType.PRIVACY))
        assertFalse(agreement.isAgreementUpdate(AgreementType.SERVICE))
        assertFalse(agreement.isAgreementUpdate(AgreementType.PAY))
        assertEquals("https://agreement.example.com/privacy_v2.html", agreement.showAgreement(AgreementType.PRIVACY).url)
        // A second update with no address change clears the flag, so the report covers only
        // changes since the previous update.
        agreement.updateAgreement()
        assertFalse(agreement.isAgreementUpdate(AgreementType.PRIVACY))
    }
}
