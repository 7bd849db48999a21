/*
 * Source-only int constants for agreement groups, with OTHER as 0 and NORMAL as 1.
 */
package com.ralbetec.jalnoren.agreement.base.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @description 协议组类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AgreementGroupType {
    int OTHER = 0;
    int NORMAL = 1;
}
