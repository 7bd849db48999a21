package com.ralbetec.jalnoren.debug.base.interfaces;

import android.view.View;

/**
 * A group of debug widgets shown as one view.
 */
public interface IDebugWidgetGroup {
    View getDebugView();
}
