package com.ralbetec.jalnoren.debug.core.page

import androidx.fragment.app.Fragment
import com.ralbetec.jalnoren.debug.core.model.DebugPage

/**
 * A debug page that brings its own fragment.
 */
abstract class FragmentPage(pageName: String) : DebugPage(pageName) {
    abstract fun createFragment(): Fragment
}
