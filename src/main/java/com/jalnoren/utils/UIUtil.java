/*
 * Helpers for the main thread, through one Handler bound to the main looper, and for the app's
 * configuration: language, night mode, colours and tablet size.
 */
package com.jalnoren.utils;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.jalnoren.app.App;

import java.util.Locale;

/**
 * The main thread, and what the screen and the system settings say.
 */
public class UIUtil {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void postTaskDelay(Runnable task, long delayMillis) {
        HANDLER.postDelayed(task, delayMillis);
    }

    /** Runs the task on the main thread: at once when called there. */
    public static void postTaskSafely(Runnable task) {
        // On the main thread the task runs before this method returns; from any other thread it is
        // queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            HANDLER.post(task);
        }
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static boolean deviceIsNightModel() {
        // Keeps only the night bits of uiMode, so UNDEFINED and NO both answer false.
        return (App.get().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(App.get(), colorRes);
    }

    public static boolean isTablet() {
        // Uses the smallest width, so a 600dp device counts as a tablet in either orientation.
        return App.get().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
