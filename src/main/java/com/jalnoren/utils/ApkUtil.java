package com.jalnoren.utils;

import com.jalnoren.app.App;

/**
 * What kind of build this is, as the manifest's meta-data says.
 */
public class ApkUtil {

    public static boolean isInternationalApp() {
        return App.get().METADATA.getBoolean("international_app");
    }

    /** An international build published on a domestic channel. */
    public static boolean isDomesticChannelInternationalApp() {
        return App.get().METADATA.getBoolean("domestic_channel_international_app");
    }

    public static boolean isLY() {
        return App.get().METADATA.getBoolean("ly_app");
    }
}
