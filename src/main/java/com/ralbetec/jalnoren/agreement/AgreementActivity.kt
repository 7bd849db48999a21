/*
 * Builds the agreement screen in code from the extras that AgreementImpl.showAgreement puts: an
 * optional close button, an optional title and a WebView loading the url extra, stacked
 * vertically.
 */
package com.ralbetec.jalnoren.agreement

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Description: 协议页面, 参数见 [AgreementImpl.showAgreement]
 */
class AgreementActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the extra, the current orientation is kept.
        requestedOrientation = intent.getIntExtra("orientation", requestedOrientation)
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        if (intent.getBooleanExtra("hasExitBtn", false)) {
            val exit = ImageButton(this)
            exit.setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
            exit.setOnClickListener {
                // The result code handed back is the request code the screen was opened with, or 0
                // when that extra is absent.
                setResult(intent.getIntExtra("requestCode", 0))
                finish()
            }
            root.addView(exit)
        }
        intent.getStringExtra("title")?.let { root.addView(TextView(this).apply { text = it }) }
        val web = WebView(this)
        // The wide viewport is on unless the extra turns it off.
        web.settings.useWideViewPort = intent.getBooleanExtra("useWideViewPort", true)
        // With no url extra, the WebView stays empty.
        intent.getStringExtra("url")?.let { web.loadUrl(it) }
        root.addView(web, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
        setContentView(root)
    }
}
