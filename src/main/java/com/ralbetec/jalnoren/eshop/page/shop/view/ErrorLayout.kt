/*
 * Inflates the error layout into itself, keeps its message text and retry button, and starts
 * hidden. showError and showEmpty share one private step that sets the text, shows or hides retry
 * and makes the layer visible. hide puts it away again.
 */
package com.ralbetec.jalnoren.eshop.page.shop.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.ralbetec.jalnoren.eshop.R
import com.superdo.magina.autolayout.widget.AutoFrameLayout

/**
 * The layer over a page that failed (with a retry button) or has nothing to show; hidden at start.
 */
class ErrorLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AutoFrameLayout(context, attrs) {
    private val message: TextView
    private val retry: View

    init {
        View.inflate(context, R.layout.layout_error, this)
        message = findViewById(R.id.errorTv)
        retry = findViewById(R.id.retryBtn)
        visibility = View.GONE
    }

    /**
     * An error keeps the retry button, while empty hides it. The retry listener stays attached
     * either way.
     */
    fun showError() = show(R.string.eshop_error, true)

    fun showEmpty() = show(R.string.eshop_empty, false)

    fun hide() {
        visibility = View.GONE
    }

    fun setOnRetry(listener: View.OnClickListener) {
        retry.setOnClickListener(listener)
    }

    private fun show(text: Int, canRetry: Boolean) {
        message.setText(text)
        retry.visibility = if (canRetry) View.VISIBLE else View.GONE
        visibility = View.VISIBLE
    }
}
