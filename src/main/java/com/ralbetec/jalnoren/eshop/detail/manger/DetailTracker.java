/*
 * Gives the detail page the notch state through one eagerly built instance. Each call asks
 * NotchScreenUtil afresh with the application context, so no activity is held and nothing is
 * cached.
 */
package com.ralbetec.jalnoren.eshop.detail.manger;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.baseservice.utils.NotchScreenUtil;

/**
 * The screen's notch, for the detail page's bars.
 */
public class DetailTracker {
    private static final DetailTracker INSTANCE = new DetailTracker();

    public static DetailTracker getInstance() {
        return INSTANCE;
    }

    public boolean hasNotch() {
        return NotchScreenUtil.hasNotch(BBHelper.getAppContext());
    }

    /** In pixels. */
    public int getNotchHeight() {
        return NotchScreenUtil.getNotchSize(BBHelper.getAppContext());
    }
}
