/*
 * A second entry point to ClickUtil's tap check, sharing its timestamp.
 */
package com.ralbetec.jalnoren.eshop.utils;

public class CommonUtil {
    /** See ClickUtil.isFastClick. */
    public static boolean isFastDoubleClick() {
        return ClickUtil.isFastClick();
    }
}
