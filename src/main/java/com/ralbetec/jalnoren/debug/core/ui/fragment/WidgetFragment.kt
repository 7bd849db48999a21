/*
 * Displays one widget page of the debug core's page control, chosen by the index that newInstance
 * stores in the arguments.
 */
package com.ralbetec.jalnoren.debug.core.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ralbetec.jalnoren.debug.core.DebugSystemHelper
import com.ralbetec.jalnoren.debug.core.page.WidgetPage

/**
 * Shows the view of the widget page at the index it is given.
 */
class WidgetFragment : Fragment() {

    companion object {
        private const val INDEX_KEY = "INDEX_KEY"

        fun newInstance(index: Int) = WidgetFragment().apply {
            arguments = Bundle().apply { putInt(INDEX_KEY, index) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // An index with no page, or with a page that is not a WidgetPage, gives a null view.
        val page = DebugSystemHelper.debugPageControl.getPageData()[requireArguments().getInt(INDEX_KEY)] as? WidgetPage
        // The page keeps the same view for every fragment, and a view can have only one parent, so
        // it is detached from its previous parent first.
        return page?.debugView?.also { (it.parent as? ViewGroup)?.removeView(it) }
    }
}
