package com.ralbetec.jalnoren.debug.base;

import com.ralbetec.jalnoren.debug.base.control.IDebugPageControl;

/**
 * Hands out the page control: the debug core's when the core is in the app, else the no-op one.
 * It declares no anonymous class, so javac's names DebugSystemManager$1, $2 stay free.
 */
public class DebugSystemManager {

    private static final String CORE_HELPER = "com.ralbetec.jalnoren.debug.core.DebugSystemHelper";

    private static IDebugPageControl pageControl;

    public static IDebugPageControl getPageControl() {
        if (pageControl == null) {
            try {
                Class<?> helper = Class.forName(CORE_HELPER);
                Object instance = helper.getField("INSTANCE").get(null);
                pageControl = (IDebugPageControl) helper.getMethod("getDebugPageControl").invoke(instance);
            } catch (ReflectiveOperationException e) {
                pageControl = new DebugSystemManager$2();
            }
        }
        return pageControl;
    }
}
