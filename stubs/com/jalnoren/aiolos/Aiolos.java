// Stands in for the Aiolos analytics SDK and its A/B test server: keeps the events it gets.
package com.jalnoren.aiolos;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.jalnoren.aiolos.interfaces.IOnExitListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Aiolos {
    private static final Aiolos INSTANCE = new Aiolos();
    public final List<String> events = new ArrayList<>();
    private final Map<String, String> abResults = new HashMap<>();
    private Context context;
    public boolean debug;
    public String platform, appKey, channel;

    public static Aiolos getInstance() { return INSTANCE; }

    private void keep(Object... a) { events.add(Arrays.toString(a)); }

    public void setDebug(boolean debug) { this.debug = debug; }
    public void setPlatform(String platform) { this.platform = platform; }
    public void startup(Context context, String appKey, String channel) {
        this.context = context;
        this.appKey = appKey;
        this.channel = channel;
    }

    public void caughtLuaError(String e) { keep("caughtLuaError", e); }
    public void caughtU3dError(String e) { keep("caughtU3dError", e); }
    public void cppCrashPath(String path, String no) { keep("cppCrashPath", path, no); }
    public void endEvent(String id) { keep("endEvent", id); }
    public void enterModule(String m) { keep("enterModule", m); }
    public void exitModule(String m) { keep("exitModule", m); }
    public void onPause() { keep("onPause"); }
    public void onResume() { keep("onResume"); }
    public void onStart() { keep("onStart"); }
    public void onStop() { keep("onStop"); }
    public void recordEvent(String id) { keep("recordEvent", id); }
    public void recordEvent(String id, String ext) { keep("recordEvent", id, ext); }
    public void recordEvent(String id, String ext, String time) { keep("recordEvent", id, ext, time); }
    public void startEvent(String id) { keep("startEvent", id); }
    public void startEvent(String id, String ext) { keep("startEvent", id, ext); }
    public void startEvent(String id, String ext, String time) { keep("startEvent", id, ext, time); }
    public void startTrack(String id, String token) { keep("startTrack", id, token); }
    public void startTrack(String id, Map<String, String> m) { keep("startTrack", id, m); }
    public void startTrack(String id, String key, String props) { keep("startTrack", id, key, props); }
    public void startTrack(String id, String key, Map<String, String> m) { keep("startTrack", id, key, m); }
    public void setCS(String key, String value) { keep("setCS", key, value); }
    public void setGoogleAppInstanceId(String id) { keep("setGoogleAppInstanceId", id); }
    public void setOaid(String oaid) { keep("setOaid", oaid); }
    public void setTag(String name, String tag) { keep("setTag", name, tag); }
    public void setTofKey(String key, String value) { keep("setTofKey", key, value); }
    public void viewActivating(String path) { keep("viewActivating", path); }
    public void viewActivating(String controller, String module) { keep("viewActivating", controller, module); }

    public void onExit(IOnExitListener listener) {
        keep("onExit");
        listener.onExit();
    }

    public String getAndroidid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getDeviceid(Context context) { return getAndroidid(context); }

    /** The server gives no user level without its data. */
    public String getAppUserType() { return ""; }
    public String getDeviceUserType() { return ""; }

    public long getTimeStamp() { return System.currentTimeMillis(); }

    /** The server puts each device in group A or B by a hash of the test and the device's id. */
    private String group(String test) {
        return Math.abs((test + "/" + getAndroidid(context)).hashCode()) % 2 == 0 ? "A" : "B";
    }

    public void requestABTest(String var, String def) {
        keep("requestABTest", var, def);
        abResults.put(var, group(var));
    }

    public String getABTestResult(String var, String def) {
        String r = abResults.get(var);
        return r == null ? def : r;
    }

    /** The server's answer arrives later, on the main thread. */
    public void requestABTestNew(String key, String var) {
        keep("requestABTestNew", key, var);
        new Handler(Looper.getMainLooper()).post(() -> abResults.put(key + "/" + var,
                "{\"status\":\"1\",\"value\":\"" + group(key + "/" + var) + "\"}"));
    }

    public String getABTestResultNew(String key, String var) {
        String r = abResults.get(key + "/" + var);
        return r == null ? "" : r;
    }
}
