/*
 * Click handler that opens the privacy agreement through WebAgreementManager, passing the app's
 * current activity from App.get().
 */
package com.jalnoren.plugin.startupview.widget

import android.view.View
import com.jalnoren.app.App
import com.jalnoren.managers.WebAgreementManager

/**
 * Description : 隐私协议点击监听
 */
object PrivacyClickListener: View.OnClickListener {
    override fun onClick(view: View) {
        WebAgreementManager.toPrivacyAgreementV(App.get().curActivity)
    }
}
