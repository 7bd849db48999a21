package com.jalnoren.channel;

import com.jalnoren.app.App;

/**
 * The channel that the app is published on, from the manifest's meta-data.
 */
public class ChannelUtil {

    public static String getModificationChannel() {
        return App.get().METADATA.getString("channel", "");
    }

    public static boolean isOppo() {
        return "oppo".equalsIgnoreCase(getModificationChannel());
    }
}
