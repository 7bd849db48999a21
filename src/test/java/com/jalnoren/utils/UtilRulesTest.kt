/*
 * Checks three shared helpers under Robolectric: metadata lookup in the application's METADATA
 * bundle, running a posted task when the caller is already on the main thread, and the network
 * check. The network check follows the ConnectivityManager's active network info.
 */
package com.jalnoren.utils

import android.content.Context
import android.net.ConnectivityManager
import com.jalnoren.app.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UtilRulesTest {

    @Test
    fun manifestValuesLoseTheirLeadingCharacter() {
        // The stored value is read back without its first character, and an absent key gives an
        // empty string rather than null.
        App.get().METADATA.putString("A8", "s0123")
        assertEquals("0123", ManifestUtil.getValueWithSubString("A8"))
        assertEquals("", ManifestUtil.getValueWithSubString("missing"))
    }

    @Test
    fun postTaskSafelyRunsAtOnceOnTheMainThread() {
        var ran = false
        UIUtil.postTaskSafely { ran = true }
        assertTrue(ran)
    }

    @Test
    fun netIsActiveOnlyWhileConnected() {
        assertTrue(NetUtil.isNetActive())
        val manager = App.get().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Clearing the shadow's active network info is enough to make the check report no
        // connection.
        shadowOf(manager).setActiveNetworkInfo(null)
        assertFalse(NetUtil.isNetActive())
    }
}
