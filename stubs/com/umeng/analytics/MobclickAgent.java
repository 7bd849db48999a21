// Stands in for the Umeng analytics SDK's event API: keeps the events it gets.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public static final List<String> events = new ArrayList<>();

    /**
     * Unlike the Umeng SDK, which records events for upload, each call here only appends its name
     * and arguments to events and ignores the Context.
     */
    private static void keep(Object... a) { events.add(Arrays.toString(a)); }

    public static void onEvent(Context c, String id) { keep("onEvent", id); }
    public static void onEvent(Context c, String id, String label) { keep("onEvent", id, label); }
    public static void onEvent(Context c, String id, Map<String, String> m) { keep("onEvent", id, m); }
    public static void onEventObject(Context c, String id, Map<String, Object> m) { keep("onEventObject", id, m); }
    public static void onEventValue(Context c, String id, Map<String, String> m, int du) { keep("onEventValue", id, m, du); }
    public static void onEventDuration(Context c, String id, String label, long du) { keep("onEventDuration", id, label, du); }
    public static void onKVEventBegin(Context c, String id, Map<String, String> m, String flag) { keep("onKVEventBegin", id, m, flag); }
    public static void onKVEventEnd(Context c, String id, String flag) { keep("onKVEventEnd", id, flag); }
    public static void onPageStart(String page) { keep("onPageStart", page); }
    public static void onPageEnd(String page) { keep("onPageEnd", page); }
    public static void onKillProcess(Context c) { keep("onKillProcess"); }
}
