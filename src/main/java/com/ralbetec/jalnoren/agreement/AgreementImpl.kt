/*
 * Holds agreement addresses by numeric type. updateAgreement writes each type's address from the
 * server into a per-type file, and address prefers that file. The builder methods only fill an
 * AgreementBuilder, and the Activity overload turns it into extras for AgreementActivity started
 * for a result. updatedTypes holds the types changed by the latest update.
 */
package com.ralbetec.jalnoren.agreement

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.jalnoren.app.App
import com.ralbetec.jalnoren.agreement.base.common.AgreementBuilder
import com.ralbetec.jalnoren.agreement.base.common.IAgreement
import com.ralbetec.jalnoren.baseservice.AgreementServer
import org.json.JSONObject
import java.io.File

/**
 * Description: 用户协议实现. 协议地址取自 meta-data "agreement_url_<类型>", 更新后取自本地文件.
 */
class AgreementImpl(private val context: Context) : IAgreement {

    /** 上次更新时地址有变化的协议类型 */
    private val updatedTypes = HashSet<Int>()

    private fun address(type: Int): String? {
        val file = File(getAgreementPath(type))
        // The file holds only the address text. Without a file, the meta-data key for type 2, for
        // example, is agreement_url_2.
        return if (file.exists()) file.readText() else App.get().METADATA.getString("agreement_url_$type")
    }

    override fun showAgreement(agreementType: Int): AgreementBuilder =
        AgreementBuilder(agreementType).setUrl(address(agreementType))

    override fun showAgreementByPath(configPathType: String): AgreementBuilder = AgreementBuilder().setPath(configPathType)

    override fun showAgreementByUrl(agreementUrl: String): AgreementBuilder = AgreementBuilder().setUrl(agreementUrl)

    override fun showAgreementByPostH5(agreementPostH5Url: String): AgreementBuilder =
        AgreementBuilder().setH5Url(agreementPostH5Url)

    override fun showAgreement(activity: Activity, agreementBuilder: AgreementBuilder): Boolean {
        val b = agreementBuilder
        val intent = Intent(activity, AgreementActivity::class.java)
            .putExtra("url", b.url ?: b.h5Url ?: b.path?.let { "file://$it" })
            .putExtra("title", b.title)
            .putExtra("orientation", b.orientation)
            .putExtra("hasExitBtn", b.hasExitBtn)
            .putExtra("requestCode", b.requestCode)
            .putExtra("useWideViewPort", b.useWideViewPort)
        activity.startActivityForResult(intent, b.requestCode)
        return true
    }

    override fun updateAgreement() {
        // Each key is a type number and each value its address; a key that is not a number throws
        // NumberFormatException after the types already handled are written.
        val answer = JSONObject(AgreementServer.query())
        // Clearing before the loop drops types reported by the previous update.
        updatedTypes.clear()
        for (key in answer.keys()) {
            val type = key.toInt()
            val url = answer.getString(key)
            // The comparison runs before the write, so it checks against the address stored until
            // now, or the meta-data default; an unchanged address is not marked.
            if (url != address(type)) updatedTypes.add(type)
            File(getAgreementPath(type)).writeText(url)
        }
    }

    /**
     * Before any update, no type counts as updated.
     */
    override fun isAgreementUpdate(type: Int): Boolean = type in updatedTypes

    override fun getAgreementPath(agreementType: Int): String = File(context.filesDir, "agreement_$agreementType").path
}
