package com.ralbetec.jalnoren.debug.base.interfaces;

import android.view.View;

/**
 * A debug page: its name, whether the app lists it, and the view it shows.
 */
public interface IDebugWidgetPage {
    String getPageName();

    boolean isShowInApp();

    View getDebugView();
}
