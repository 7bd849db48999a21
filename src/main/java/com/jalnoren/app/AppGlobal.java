package com.jalnoren.app;

import com.jalnoren.utils.SpUtil;

/**
 * Values the whole app shares, kept across starts.
 */
public class AppGlobal {

    public static void setString(String key, String value) {
        SpUtil.putString(key, value);
    }
}
