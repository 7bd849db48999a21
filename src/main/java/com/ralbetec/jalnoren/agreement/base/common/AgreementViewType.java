/*
 * Source-only int constants for the view style an AgreementBuilder stores; TITLE is the default.
 */
package com.ralbetec.jalnoren.agreement.base.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @description 协议显示样式类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AgreementViewType {
    int TITLE = 0;
    int CONFIRMATION = 1;
    int TITLE_VIP = 2;
}
