/*
 * Connects the app to Firebase Analytics and Google Analytics. Creation fetches the Firebase app
 * instance ID and passes it to AiolosAnalytics, each resumed activity is reported as a screen
 * view, and events go through one Tracker. The Tracker is built on first use from a manifest
 * value, so every screen and event call shares it.
 */
package com.jalnoren.plugin.googleanalytics;

import android.app.Activity;
import android.text.TextUtils;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.plugins.interfaces.IGoogleAnalytics;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.ManifestUtil;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;

public class PluginGoogleAnalytics extends BasePlugin implements IGoogleAnalytics {

    private Tracker tracker;

    @Override
    public void onCreate() {
        // Only success is handled: if the ID request fails, nothing is stored and no status is
        // reported.
        FirebaseAnalytics.getInstance(App.get()).getAppInstanceId()
                .addOnSuccessListener(new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(String appInstanceId) {
                        AiolosAnalytics.get().setGoogleAppInstanceId(appInstanceId);
                        reportStatus("成功");
                    }
                });
    }

    @Override
    public void onResume(Activity activity) {
        // The fully qualified class name, such as com.example.MainActivity, becomes the screen
        // name.
        setScreenName(activity.getClass().getName());
    }

    @Override
    public void sendEvent(final String category, final String action) {
        sendEvent(category, action, null);
    }

    @Override
    public void setScreenName(String viewName) {
        if (TextUtils.isEmpty(viewName)) {
            return;
        }
        LogUtil.d("setScreenName:" + viewName);
        // The screen name stays set on the Tracker, so later event hits from sendEvent carry it
        // too.
        getTracker().setScreenName(viewName);
        getTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void reportStatus(String status) {
        String gmsVersion = "17.2.1";
        LogUtil.sendSDKLog("firebase_core", gmsVersion, status);
    }

    @Override
    public void sendEvent(final String category, final String action, final String label) {
        String tAction = action;
        if (TextUtils.isEmpty(tAction)) {
            // An empty or null action is replaced by a fixed placeholder before the hit is built.
            // Category and label are passed as given, and the two-argument overload passes a null
            // label.
            tAction = "11111";
        }
        getTracker().send(new HitBuilders.EventBuilder().setCategory(category).setAction(tAction).setLabel(label)
                .build());
    }

    private Tracker getTracker() {
        // Created on first use and reused on every later call.
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(App.get()).newTracker(
                    ManifestUtil.getValueWithSubString("A8"));
        }
        return tracker;
    }
}
