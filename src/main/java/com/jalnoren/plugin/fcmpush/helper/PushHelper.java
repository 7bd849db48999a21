package com.jalnoren.plugin.fcmpush.helper;

import android.app.Activity;
import android.content.Intent;

import com.jalnoren.app.App;
import com.ralbetec.jalnoren.Main;

public class PushHelper {

    /**
     * Brings the game to the front before a pushed link is opened in it.
     */
    public static void prepare() {
        Activity activity = App.get().curActivity;
        if (activity != null && !(activity instanceof Main)) {
            activity.startActivity(new Intent(activity, Main.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        }
    }
}
