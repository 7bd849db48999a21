/*
 * Exercises TransactionRecordsActivity, which gets its records as a JSON string in the json extra:
 * an object keyed by group, each holding a list of entries. The tests check which of the loading
 * and error layers is visible and which group names the list shows. The cases are a normal load,
 * an empty object, a missing network followed by a retry, and a group whose value is not a list.
 * rows advances the main looper before reading children, because the list fills only after the
 * activity starts.
 */
package com.ralbetec.jalnoren.eshop.page.record

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralbetec.jalnoren.eshop.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TransactionRecordsActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val json = """{"2024-05":[{"title":"VIP"}],"2024-06":[{"title":"Puzzle Town"},{"title":"Music Band"}]}"""

    private fun start(json: String) = Robolectric.buildActivity(TransactionRecordsActivity::class.java,
        Intent(app, TransactionRecordsActivity::class.java).putExtra("json", json)).setup().get()

    private fun TransactionRecordsActivity.layer(id: Int) = findViewById<View>(id).visibility

    private fun TransactionRecordsActivity.rows(): List<CharSequence> {
        // Advances the main looper's clock by one second so that delayed loading work runs before
        // the list's children are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val list = findViewById<RecyclerView>(R.id.goods_list)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.goods_name).text }
    }

    @Test
    fun showsOneRowPerGroupUnderTheLoadingLayerThenHidesIt() {
        val activity = start(json)
        assertEquals(View.VISIBLE, activity.layer(R.id.layout_loading))
        assertEquals(listOf("2024-05", "2024-06"), activity.rows())
        assertEquals(View.GONE, activity.layer(R.id.layout_loading))
        assertEquals(View.GONE, activity.layer(R.id.layout_error))

        val empty = start("{}")
        // An empty object leaves the list empty and shows the error layer without its retry
        // button.
        assertEquals(emptyList<CharSequence>(), empty.rows())
        assertEquals(View.VISIBLE, empty.layer(R.id.layout_error))
        assertEquals(View.GONE, empty.layer(R.id.retryBtn))
    }

    @Test
    fun withoutNetworkOrWithMalformedJsonTheErrorLayerShowsAndRetryReloads() {
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = manager.activeNetworkInfo
        val connectivity = shadowOf(manager)
        connectivity.setActiveNetworkInfo(null)
        val activity = start(json)
        // With no active network, the load stops with the retry toast and the error layer shows in
        // place of loading.
        assertEquals(app.getString(R.string.retry_net), ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, activity.layer(R.id.layout_error))
        assertEquals(View.GONE, activity.layer(R.id.layout_loading))

        // Restoring the saved network info before the click lets retry reload the same extra.
        connectivity.setActiveNetworkInfo(network)
        activity.findViewById<View>(R.id.retryBtn).performClick()
        assertEquals(View.GONE, activity.layer(R.id.layout_error))
        assertEquals(listOf("2024-05", "2024-06"), activity.rows())

        val malformed = start("""{"2024-05":"VIP"}""")
        assertEquals(View.VISIBLE, malformed.layer(R.id.layout_error))
        // Unlike the empty case, data of the wrong shape shows the retry button.
        assertEquals(View.VISIBLE, malformed.layer(R.id.retryBtn))
        assertEquals(View.GONE, malformed.layer(R.id.layout_loading))
    }
}
