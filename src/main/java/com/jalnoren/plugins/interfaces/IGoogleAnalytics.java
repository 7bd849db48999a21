/*
 * Declares the analytics calls: events by category and action, with an optional label, and screen
 * names.
 */
package com.jalnoren.plugins.interfaces;

/**
 * The Google Analytics plug-in.
 */
public interface IGoogleAnalytics {
    void sendEvent(String category, String action);

    void sendEvent(String category, String action, String label);

    void setScreenName(String viewName);
}
