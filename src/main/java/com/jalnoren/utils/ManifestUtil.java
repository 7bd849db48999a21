package com.jalnoren.utils;

import android.text.TextUtils;

import com.jalnoren.app.App;

public class ManifestUtil {

    /**
     * A meta-data value written with one leading character, so that aapt keeps a value such as an id
     * of digits a string: the value without that character, "" when absent.
     */
    public static String getValueWithSubString(String key) {
        String value = App.get().METADATA.getString(key);
        return TextUtils.isEmpty(value) ? "" : value.substring(1);
    }
}
