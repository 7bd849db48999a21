/*
 * Checks that PageActivity shows the view of the debug widget page whose key arrives in the
 * DATA_ID_KEY extra, and that it finishes at once when no page has that key. The page is
 * registered through DebugSystemManager's page control, which must be the very object
 * DebugSystemHelper holds. Its key is then looked up in that shared map before starting.
 */
package com.ralbetec.jalnoren.debug.core

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.ralbetec.jalnoren.debug.base.DebugSystemManager
import com.ralbetec.jalnoren.debug.core.page.WidgetPage
import com.ralbetec.jalnoren.debug.core.ui.activity.PageActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PageActivityTest {

    private fun start(index: Int) = Robolectric.buildActivity(PageActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), PageActivity::class.java).putExtra("DATA_ID_KEY", index))
        .setup().get()

    @Test
    fun showsTheWidgetPageOfItsIndexAndFinishesWithoutOne() {
        val control = DebugSystemManager.getPageControl()
        assertSame(DebugSystemHelper.debugPageControl, control)
        val page = control.createDebugWidgetPage("Ads") as WidgetPage
        val view = TextView(RuntimeEnvironment.getApplication()).apply { text = "ads" }
        page.view = view
        // createDebugWidgetPage hands back the page but not its key, so the key is found by
        // identity in the page map.
        val index = DebugSystemHelper.debugPageControl.getPageData().entries.first { it.value === page }.key

        val activity = start(index)
        // The view's attachment is checked only after the main looper is drained, so any posted
        // attach work has already run.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(view.isAttachedToWindow)
        assertFalse(activity.isFinishing)

        // 99 is taken to be a key no page was registered under.
        assertTrue(start(99).isFinishing)
    }
}
