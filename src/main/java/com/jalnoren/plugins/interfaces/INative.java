package com.jalnoren.plugins.interfaces;

/**
 * Shows the loaded interstitial.
 */
public interface INative {
    void showNative();
}
