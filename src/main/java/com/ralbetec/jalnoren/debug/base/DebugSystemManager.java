/*
 * Resolves the debug page control on first request and caches it. It loads the core helper class
 * by name, reads its static INSTANCE field and calls getDebugPageControl on that object. If any of
 * these reflective steps fails, it uses a stub whose pages and groups have an empty name and a
 * null view.
 */
package com.ralbetec.jalnoren.debug.base;

import android.view.View;

import com.ralbetec.jalnoren.debug.base.control.IDebugPageControl;
import com.ralbetec.jalnoren.debug.base.interfaces.IDebugWidgetGroup;
import com.ralbetec.jalnoren.debug.base.interfaces.IDebugWidgetPage;

/**
 * Hands out the page control: the debug core's when the core is in the app, else the no-op one.
 */
public class DebugSystemManager {

    private static final String CORE_HELPER = "com.ralbetec.jalnoren.debug.core.DebugSystemHelper";

    /**
     * Null until the first getPageControl call, then kept for the life of the process.
     */
    private static IDebugPageControl pageControl;

    public static IDebugPageControl getPageControl() {
        if (pageControl == null) {
            try {
                Class<?> helper = Class.forName(CORE_HELPER);
                // get(null) reads INSTANCE as a static field.
                Object instance = helper.getField("INSTANCE").get(null);
                pageControl = (IDebugPageControl) helper.getMethod("getDebugPageControl").invoke(instance);
            } catch (ReflectiveOperationException e) {
                // A missing class, field or method lands here, so the stub is cached and the
                // lookup is never retried.
                pageControl = new NoOpPageControl();
            }
        }
        return pageControl;
    }

    // No-op page control: every request hands back the same empty page or group.
    private static final class NoOpPageControl implements IDebugPageControl {
        IDebugWidgetPage iDebugWidgetPage = new IDebugWidgetPage() {
            @Override
            public String getPageName() {
                return "";
            }

            @Override
            public boolean isShowInApp() {
                // The stub page reports itself shown in the app, even though its view is null.
                return true;
            }

            @Override
            public View getDebugView() {
                return null;
            }
        };
        IDebugWidgetGroup iDebugWidgetGroup = new IDebugWidgetGroup() {
            @Override
            public View getDebugView() {
                return null;
            }
        };

        @Override
        public IDebugWidgetPage createDebugWidgetPage(String pageName) {
            return this.iDebugWidgetPage;
        }

        @Override
        public IDebugWidgetGroup createDebugWidgetGroup(String groupName) {
            return this.iDebugWidgetGroup;
        }

        @Override
        public IDebugWidgetGroup createDebugWidgetGroup(String groupName, int index) {
            return this.iDebugWidgetGroup;
        }
    }
}
