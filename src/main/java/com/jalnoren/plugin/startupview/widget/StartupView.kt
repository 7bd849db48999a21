/*
 * Base RelativeLayout for startup screens, with no-op pause, start, resume and release hooks for
 * subclasses, a closeListen callback slot, and getCachedView, which memoises findViewById results
 * per id until clearViewCache.
 */
package com.jalnoren.plugin.startupview.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import java.util.HashMap

@SuppressLint("ViewConstructor")
open class StartupView : RelativeLayout {
    private var viewCache: HashMap<Int, View>? = null
    var closeListen: (() -> Unit)? = null

    constructor(context: Context) : super(context)

    open fun pause() {

    }

    open fun start() {

    }

    open fun resume() {

    }

    open fun release() {

    }

    open fun getCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        if (viewCache!![id] == null) viewCache!![id] = findViewById(id)
        return viewCache!![id]
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }
}
