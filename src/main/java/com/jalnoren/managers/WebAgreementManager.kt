package com.jalnoren.managers

import android.app.Activity
import com.ralbetec.jalnoren.agreement.base.AgreementManager
import com.ralbetec.jalnoren.agreement.base.common.AgreementType

/**
 * Description : 网页协议入口
 */
object WebAgreementManager {
    /** 竖屏打开隐私协议. */
    fun toPrivacyAgreementV(activity: Activity?): Boolean =
        AgreementManager.get().showAgreement(AgreementType.PRIVACY).setScreenPortrait().show(activity)
}
