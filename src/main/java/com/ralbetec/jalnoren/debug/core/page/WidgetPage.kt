package com.ralbetec.jalnoren.debug.core.page

import android.view.View
import com.ralbetec.jalnoren.debug.base.interfaces.IDebugWidgetGroup
import com.ralbetec.jalnoren.debug.base.interfaces.IDebugWidgetPage
import com.ralbetec.jalnoren.debug.core.model.DebugPage

/**
 * A debug page that shows the view its owner gives it.
 */
class WidgetPage(pageName: String) : DebugPage(pageName), IDebugWidgetPage {
    var view: View? = null

    override fun isShowInApp() = true

    override fun getDebugView() = view
}

/**
 * A group of debug widgets: the view its owner gives it.
 */
class WidgetGroup(val groupName: String) : IDebugWidgetGroup {
    var view: View? = null

    override fun getDebugView() = view
}
