/*
 * Gives static access to the AdManager plug-in. When none is registered, both queries answer false
 * and showOpenScreen does nothing, so onClose is never run.
 */
package com.jalnoren.plugins.pao;

import android.view.ViewGroup;

import com.jalnoren.plugins.interfaces.IAdManager;

/**
 * Calls reach the plug-in registered under "AdManager"; without one there is no third-party splash.
 */
public class AdManagerPao extends BasePao {

    /**
     * Each call looks the plug-in up anew, so a plug-in registered after startup is still found.
     */
    private static IAdManager get() {
        return (IAdManager) BasePao.getPlugin("AdManager");
    }

    public static boolean isThirdAdStartupOpen() {
        return get() != null && get().isThirdAdStartupOpen();
    }

    public static boolean isOpenScreenReady() {
        return get() != null && get().isOpenScreenReady();
    }

    public static void showOpenScreen(ViewGroup container, Runnable onClose) {
        if (get() != null) {
            get().showOpenScreen(container, onClose);
        }
    }
}
