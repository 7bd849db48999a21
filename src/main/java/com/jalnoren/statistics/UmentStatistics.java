/*
 * Lazily created singleton that passes statistics calls to the static methods of UmPao. Almost all
 * methods forward their arguments unchanged. The exceptions supply App.get() as the context, parse
 * a JSON string with Gson, or build a one-entry map before calling onEventValue. Only the two
 * value helpers with map variants check for empty input, and sendEventValue checks too.
 */
package com.jalnoren.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.plugins.pao.UmPao;
import com.jalnoren.utils.UserUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class UmentStatistics {

    /**
     * volatile, together with the two null checks in getInstance, keeps threads from seeing a
     * partly built instance or creating a second one.
     */
    private static volatile UmentStatistics instance = null;

    private UmentStatistics() {
    }

    public static UmentStatistics getInstance() {
        if (instance == null) {
            synchronized (UmentStatistics.class) {
                if (instance == null) {
                    instance = new UmentStatistics();
                }
            }
        }
        return instance;
    }

    public void init() {
        UmPao.init();
    }

    public void onEvent(Context context, String eventId, String label) {
        UmPao.onEvent(context, eventId, label);
    }

    public void onEvent(Context context, String eventId, Map<String, String> map) {
        UmPao.onEvent(context, eventId, map);
    }

    public void onEvent(Context context, String eventId) {
        UmPao.onEvent(context, eventId);
    }

    public void onEventEnd(Context context, String eventId, String key, String label) {
        UmPao.onEventEnd(context, eventId, key, label);
    }

    public void onEventStart(String eventId, String key, String label) {
        UmPao.onEventBegin(eventId, key, label);
    }

    public void onEventObject(String eventId, String json) {
        // Gson parses into a HashMap<String, Object>, so JSON numbers arrive as Double values. A
        // null or empty json string makes Gson return null, and that null map is passed on.
        Type type = new TypeToken<HashMap<String, Object>>() {
        }.getType();
        Map<String, Object> params = new Gson().fromJson(json, type);
        UmPao.onEventObject(App.get(), eventId, params);
    }

    public void onEventObject(String eventId, Map<String, Object> params) {
        UmPao.onEventObject(App.get(), eventId, params);
    }

    public void onEventValue(Context context, String eventId, Map<String, String> map, int du) {
        UmPao.onEventValue(context, eventId, map, du);
    }

    public void onKillProcess(Context context) {
        UmPao.onKillProcess(context);
    }

    public void onPageEnd(String pageName) {
        UmPao.onPageEnd(pageName);
    }

    public void onPageStart(String pageName) {
        UmPao.onPageStart(pageName);
    }

    public void sendDuration(String eventId, String label, int du) {
        UmPao.sendDuration(eventId, label, du);
    }

    public void sendEvent(String eventId, String label) {
        UmPao.sendEvent(eventId, label);
    }

    public void sendEvent(String eventId, Map params) {
        UmPao.sendEvent(eventId, params);
    }

    public void sendEvent(String eventId) {
        UmPao.sendEvent(eventId);
    }

    public void sendEventValue(String eventID, int value) {
        if (TextUtils.isEmpty(eventID)) {
            return;
        }
        // No map is attached. The integer is passed as the event's numeric value under the given
        // id.
        this.onEventValue(App.get(), eventID, null, value);
    }

    public void sendEventValueWithMap(String eventId, String key, String value, int iValue) {
        if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        // Builds a one-entry map. For example, ("level_up", "stage", "5", 3) sends {stage=5} with
        // value 3.
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        this.onEventValue(App.get(), eventId, map, iValue);
    }

    /**
     * 以用户年龄为键统计事件数值
     */
    public void sendEventValueWithAge(String eventId, String value, int iValue) {
        if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(value)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // The map key is whatever UserUtil.getUserAge() returns. For example, an age of "18" and
        // value "win" produce {18=win}.
        map.put(UserUtil.getUserAge(), value);
        this.onEventValue(App.get(), eventId, map, iValue);
    }

    /**
     * 按用户年龄统计事件
     */
    public void sendEventWithAge(String eventId, String value) {
        UmPao.sendEventWithAge(eventId, value);
    }

    public void sendEventWithMap(String eventId, String key, String value) {
        UmPao.sendEventWithMap(eventId, key, value);
    }

    public void um4Lang(String moduleName, String pageName) {
        UmPao.um4Lang(moduleName, pageName);
    }
}
