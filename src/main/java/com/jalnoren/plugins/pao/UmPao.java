/*
 * Sends the app's statistics calls to Umeng's MobclickAgent once init has configured the SDK with
 * the app key from manifest meta-data and the modified channel. Overloads that take a Context pass
 * it on, and the others use the application from App.get(). Single key-value attributes are
 * wrapped by map into a one-entry HashMap.
 */
package com.jalnoren.plugins.pao;

import android.content.Context;

import com.jalnoren.app.App;
import com.jalnoren.channel.ChannelUtil;
import com.jalnoren.utils.UserUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

/**
 * Forwards the statistics calls to the Umeng analytics SDK.
 */
public class UmPao extends BasePao {

    /**
     * UMENG_APPKEY comes from meta-data, the device type is phone, and the last argument, the push
     * secret, is null.
     */
    public static void init() {
        UMConfigure.init(App.get(), App.get().METADATA.getString("UMENG_APPKEY"),
                ChannelUtil.getModificationChannel(), UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    public static void onEvent(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        MobclickAgent.onEvent(context, eventId, map);
    }

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /** A timed event with the attribute key→label, told apart from others by its key. */
    public static void onEventBegin(String eventId, String key, String label) {
        // The key is both the attribute name and the id that pairs this begin with its end. For
        // example, onEventBegin("play", "level", "3") starts play with {level=3}, and
        // onEventEnd(ctx, "play", "level", any) closes it.
        MobclickAgent.onKVEventBegin(App.get(), eventId, map(key, label), key);
    }

    public static void onEventEnd(Context context, String eventId, String key, String label) {
        // Ends the timed event begun with the same eventId and key.
        MobclickAgent.onKVEventEnd(context, eventId, key);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        MobclickAgent.onEventObject(context, eventId, params);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int du) {
        // du goes to Umeng as the event's numeric value together with the attributes.
        MobclickAgent.onEventValue(context, eventId, map, du);
    }

    public static void onKillProcess(Context context) {
        MobclickAgent.onKillProcess(context);
    }

    public static void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    public static void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void sendDuration(String eventId, String label, int du) {
        // Sends du as the event's duration under its label, using the application context.
        MobclickAgent.onEventDuration(App.get(), eventId, label, du);
    }

    public static void sendEvent(String eventId, String label) {
        MobclickAgent.onEvent(App.get(), eventId, label);
    }

    public static void sendEvent(String eventId, Map params) {
        // The raw map is cast without a check, so callers must pass String keys and String values.
        MobclickAgent.onEvent(App.get(), eventId, (Map<String, String>) params);
    }

    public static void sendEvent(String eventId) {
        MobclickAgent.onEvent(App.get(), eventId);
    }

    /** The user's age is the key, so the events are counted by age. */
    public static void sendEventWithAge(String eventId, String value) {
        // For example, a stored age of "25" and the value "open" send {25=open}; with no stored
        // age the key is "0".
        MobclickAgent.onEvent(App.get(), eventId, map(UserUtil.getUserAge(), value));
    }

    public static void sendEventWithMap(String eventId, String key, String value) {
        MobclickAgent.onEvent(App.get(), eventId, map(key, value));
    }

    /** A page of a module: the module is the event, the page its label. */
    public static void um4Lang(String moduleName, String pageName) {
        MobclickAgent.onEvent(App.get(), moduleName, pageName);
    }

    /**
     * Builds a fresh map on each call, so each event carries its own single attribute.
     */
    private static Map<String, String> map(String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
