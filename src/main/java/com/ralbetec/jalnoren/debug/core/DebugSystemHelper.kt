/*
 * Holds the debug core's single page control. DebugSystemManager reaches it by reflection through
 * INSTANCE and getDebugPageControl, and WidgetFragment reads its pages by index.
 */
package com.ralbetec.jalnoren.debug.core

import com.ralbetec.jalnoren.debug.base.control.IDebugPageControl
import com.ralbetec.jalnoren.debug.core.model.DebugPage
import com.ralbetec.jalnoren.debug.core.page.WidgetGroup
import com.ralbetec.jalnoren.debug.core.page.WidgetPage

object DebugSystemHelper {
    val debugPageControl = DebugPageControl()
}

/**
 * The debug core's page control: keeps each page it makes under its index.
 */
class DebugPageControl : IDebugPageControl {

    private val pageData = LinkedHashMap<Int, DebugPage>()

    fun getPageData(): Map<Int, DebugPage> = pageData

    override fun createDebugWidgetPage(pageName: String): WidgetPage {
        // A name that already has a widget page returns that page instead of a second one.
        pageData.values.filterIsInstance<WidgetPage>().firstOrNull { it.getPageName() == pageName }?.let { return it }
        // New pages take the next index, counting from 0, so the indices follow the order of
        // creation.
        return WidgetPage(pageName).also { pageData[pageData.size] = it }
    }

    override fun createDebugWidgetGroup(groupName: String) = WidgetGroup(groupName)

    override fun createDebugWidgetGroup(groupName: String, index: Int) = WidgetGroup(groupName)
}
