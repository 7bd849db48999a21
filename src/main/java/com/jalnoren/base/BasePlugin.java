package com.jalnoren.base;

import android.app.Activity;
import android.content.Intent;

/**
 * A plug-in of the app: App creates it, registers it under its name and hands it the app's events.
 */
public abstract class BasePlugin {

    /** Called once from App.onCreate, after every plug-in is registered. */
    public void onCreate() {
    }

    /** Called for every activity that resumes. */
    public void onResume(Activity activity) {
    }

    /** Called by the launcher with the intent that started the app. */
    public void startSplashAct(Intent intent) {
    }
}
