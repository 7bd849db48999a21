package com.ralbetec.jalnoren.agreement.base.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @description 协议类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AgreementType {
    /**
     * @description 自定义协议类型
     */
    int CUSTOM = 0;
    /**
     * @description 隐私协议类型
     */
    int PRIVACY = 1;
    /**
     * @description 功能协议类型
     */
    int SERVICE = 2;
    /**
     * @description 付费协议类型
     */
    int PAY = 3;
}
