package com.ralbetec.jalnoren.agreement.base.common

import android.app.Activity

/**
 * Description: 用户协议协议接口
 */
interface IAgreement {

    /**
     * 展示用户协议
     * @param agreementType 用户协议类型
     * @return 网页加载建造者模式用于配置网页加载的参数
     */
    fun showAgreement(agreementType: Int): AgreementBuilder

    /**
     * 展示用户协议
     * @param configPathType 协议配置类型
     * @return 网页加载建造者模式用于配置网页加载的参数
     */
    fun showAgreementByPath(configPathType: String): AgreementBuilder

    /**
     * 展示用户协议
     * @param agreementUrl 用户协议链接
     * @return 网页加载建造者模式用于配置网页加载的参数
     */
    fun showAgreementByUrl(agreementUrl: String): AgreementBuilder

    /**
     * 展示用户协议
     * @param agreementPostH5Url 用户协议网页
     * @return 网页加载建造者模式用于配置网页加载的参数
     */
    fun showAgreementByPostH5(agreementPostH5Url: String): AgreementBuilder

    /**
     * 在 [activity] 中展示用户协议
     */
    fun showAgreement(activity: Activity, agreementBuilder: AgreementBuilder): Boolean

    /**
     * 更新用户协议
     */
    fun updateAgreement()

    /**
     * 判断协议地址是否有变化
     * @return true 有变化 false 无变化
     */
    fun isAgreementUpdate(type: Int): Boolean

    /**
     * 通过协议类型获取本地存储的配置文件地址
     */
    fun getAgreementPath(agreementType: Int): String
}
