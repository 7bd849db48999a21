package com.ralbetec.jalnoren.eshop.utils;

import android.os.SystemClock;

/**
 * Tells a tap that follows the last one within half a second.
 */
public class ClickUtil {
    private static long lastClick = -1000;

    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClick < 500;
        lastClick = now;
        return fast;
    }
}
