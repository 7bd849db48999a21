package com.jalnoren.plugins.interfaces;

import android.view.ViewGroup;

/**
 * The ad manager plug-in, reached through AdManagerPao: the third-party splash ad.
 */
public interface IAdManager {
    /** Whether the third-party splash is switched on. */
    boolean isThirdAdStartupOpen();

    /** Whether a third-party splash ad is loaded. */
    boolean isOpenScreenReady();

    /** Shows the third-party splash in the container; onClose runs when it ends. */
    void showOpenScreen(ViewGroup container, Runnable onClose);
}
