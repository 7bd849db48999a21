/*
 * Wraps android.util.Log. Each level has an overload under the shared tag and one with the
 * caller's tag, and there are fixed-tag helpers for Aiolos calls and SDK status.
 */
package com.jalnoren.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * The app's log, by subject.
 */
public class LogUtil {

    private static final String TAG = "Jalnoren";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(Throwable throwable) {
        // The throwable's message becomes the log text, and its stack trace is appended.
        Log.e(TAG, throwable.getMessage(), throwable);
    }

    /** An Aiolos call with its parameters. */
    public static void aiolos(String action, String... params) {
        // For example, aiolos("load", "a", "b") logs "load(a, b)" under the tag Aiolos; with no
        // params it logs "load()".
        Log.d("Aiolos", action + "(" + TextUtils.join(", ", params) + ")");
    }

    /** The status of a third-party SDK at its version. */
    public static void sendSDKLog(String sdk, String version, String status) {
        // For example, sdk "x", version "1.0" and status "ready" log "x 1.0: ready".
        Log.i("SDK", sdk + " " + version + ": " + status);
    }
}
