package com.jalnoren.utils;

public class UserUtil {

    /** The age the user gave the app, "0" while none is given. */
    public static String getUserAge() {
        return SpUtil.getString("user_age", "0");
    }
}
