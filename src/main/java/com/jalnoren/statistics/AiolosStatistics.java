/*
 * Lazily created singleton that passes analytics calls to the com.jalnoren.aiolos.Aiolos
 * singleton. Most methods forward to the Aiolos method of the same name and then mirror the action
 * name and arguments to LogUtil.aiolos through sendAiolosLog. Many methods drop the call when an
 * event id, key or JSON string is null or empty, and several overloads fall back to a shorter
 * overload when only their extra argument is empty. The startTrack and startTrackMap variants
 * first record Oppo events whose id contains "ZMT" in AppGlobal. init() sets debug mode, platform
 * and channel, then calls Aiolos startup with the app key read from metadata.
 */
package com.jalnoren.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.jalnoren.aiolos.interfaces.IOnExitListener;
import com.jalnoren.app.AppGlobal;
import com.jalnoren.channel.ChannelUtil;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AiolosStatistics {
    /**
     * volatile makes a thread that skips the lock see a fully constructed instance, not one that
     * is only partly initialised.
     */
    private static volatile AiolosStatistics instance = null;

    private AiolosStatistics() {
        mGlobalABTestResult = "A";
    }

    public static AiolosStatistics getInstance() {
        // The first check avoids taking the lock once the instance exists. The second check inside
        // the lock stops two threads that both passed the first check from each creating an
        // instance.
        if (instance == null) {
            synchronized (AiolosStatistics.class) {
                if (instance == null) {
                    instance = new AiolosStatistics();
                }
            }
        }
        return instance;
    }

    private static final String GLOBAL_ABTEST_KEY = "c86bf4bff573fee00545452a974c0543";
    private static final String GLOBAL_ABTEST_VARIABLE = "global_abresult";
    private static final String ADMANAGER_ABTEST = "c36ad1f02bd04e1b9bec8efbd72a0274";

    private String mGlobalABTestResult;
    
    /**
     * Debug mode and, for international builds only, the platform are set on Aiolos before startup
     * is called. The app key comes from the "and_aiolos_appkey" metadata entry, and the channel
     * comes from ChannelUtil.
     */
    public void init() {
        //设置Debug
        com.jalnoren.aiolos.Aiolos.getInstance().setDebug(com.jalnoren.app.App.get().debug);
        //设置国际版
        if (ApkUtil.isInternationalApp()) {
            com.jalnoren.aiolos.Aiolos.getInstance().setPlatform("60");
        }
        //设置版本渠道
        String channel = ChannelUtil.getModificationChannel();
        LogUtil.e("AiolosAnalytics", "startup(channel:" + channel + ")");
        com.jalnoren.aiolos.Aiolos.getInstance().startup(com.jalnoren.app.App.get(), com.jalnoren.app.App.get().METADATA.getString("and_aiolos_appkey"), channel);
    }

    /**
     * 记录日志
     *
     * @param action 方法
     * @param params 参数
     */
    private void sendAiolosLog(String action, String... params) {
        // Every caller invokes this only after its Aiolos call returns, so an exception thrown by
        // Aiolos also skips the log line.
        LogUtil.aiolos(action, params);
    }

    /**
     * Oppo渠道下记录含ZMT的事件
     *
     * @param productId 事件名称
     */
    private void setOppoZmt(String productId) {
        // All three conditions must hold. For example, on the Oppo channel "pay_zmt_6" upper-cases
        // to "PAY_ZMT_6", which contains "ZMT", so it is stored under "OPPO_ZMT" and replaces any
        // earlier value. On other channels nothing is stored.
        if (ChannelUtil.isOppo() && !TextUtils.isEmpty(productId) && productId.toUpperCase().contains("ZMT")) {
            AppGlobal.setString("OPPO_ZMT", productId);
        }
    }

    /**
     * 捕捉到的lua错误
     *
     * @param error Lua错误信息
     */
    public void caughtLuaError(String error) {
        com.jalnoren.aiolos.Aiolos.getInstance().caughtLuaError(error);
        sendAiolosLog("caughtLuaError", error);
    }

    /**
     * 捕捉到的U3d错误
     *
     * @param error U3d错误信息
     */
    public void caughtU3dError(String error) {
        com.jalnoren.aiolos.Aiolos.getInstance().caughtU3dError(error);
        sendAiolosLog("caughtU3dError", error);
    }

    /**
     * cpp的错误文件绝对路径以及崩溃日志
     *
     * @param cppPath C++的错误文件
     */
    public void cppCrashPath(String cppPath) {
        // Delegates with an empty error number, so the log records "" as the second parameter.
        this.cppCrashPath(cppPath, "");
    }

    /**
     * 当前页面停止计时
     *
     * @param eventId 页面名称
     */
    public void endEvent(String eventId) {
        // TextUtils.isEmpty is true for both null and "". Such ids return before anything is
        // forwarded or logged. The same guard is used across the other event methods.
        if (TextUtils.isEmpty(eventId)) {
            return;
        }

        com.jalnoren.aiolos.Aiolos.getInstance().endEvent(eventId);
        sendAiolosLog("endEvent", eventId);
    }

    /**
     * 进入模块
     *
     * @param moduleName 页面名称
     */
    public void enterModule(String moduleName) {
        if (TextUtils.isEmpty(moduleName)) {
            return;
        }

        com.jalnoren.aiolos.Aiolos.getInstance().enterModule(moduleName);
        sendAiolosLog("enterModule", moduleName);
    }

    /**
     * 退出模块
     *
     * @param moduleName 页面名称
     */
    public void exitModule(String moduleName) {
        if (TextUtils.isEmpty(moduleName)) {
            return;
        }

        com.jalnoren.aiolos.Aiolos.getInstance().exitModule(moduleName);
        sendAiolosLog("exitModule", moduleName);
    }

    /**
     * 请求当前abTest的结果
     *
     * @param variableName    实验名
     * @param defaultVariable 默认结果
     * @return abTest的结果
     */
    public String getABTestResult(String variableName, String defaultVariable) {
        // The query methods return the Aiolos value directly. They have no input guard and write
        // nothing to the log.
        return com.jalnoren.aiolos.Aiolos.getInstance().getABTestResult(variableName, defaultVariable);
    }

    /**
     * 新的获取AB接口
     */
    public String getABTestResultNew(String variableName, String defaultVariable) {
        return com.jalnoren.aiolos.Aiolos.getInstance().getABTestResultNew(variableName, defaultVariable);
    }

    /**
     * 获取AndroidId
     */
    public String getAndroidId(Context context) {
        return com.jalnoren.aiolos.Aiolos.getInstance().getAndroidid(context);
    }

    /**
     * 获取App用户等级
     *
     * @return 返回用户等级
     */
    public String getAppUserType() {
        return com.jalnoren.aiolos.Aiolos.getInstance().getAppUserType();
    }

    /**
     * 获取Device用户等级
     *
     * @return 返回用户等级
     */
    public String getDeviceUserType() {
        return com.jalnoren.aiolos.Aiolos.getInstance().getDeviceUserType();
    }

    /**
     * 获取DeviceId
     */
    public String getDeviceid(Context context) {
        return com.jalnoren.aiolos.Aiolos.getInstance().getDeviceid(context);
    }

    /**
     * @return 服务器返回的时间戳
     */
    public long getTimeStamp() {
        return com.jalnoren.aiolos.Aiolos.getInstance().getTimeStamp();
    }

    /**
     * 退出统计，完成后结束进程
     */
    public void onExit() {
        // No log is written here. The process ends only when Aiolos invokes the listener's
        // callback, which calls System.exit(0).
        com.jalnoren.aiolos.Aiolos.getInstance().onExit(new IOnExitListener() {
            @Override
            public void onExit() {
                System.exit(0);
            }
        });
    }

    /**
     * 暂停后台数据后台统计
     * <p>
     * 在主项目Activity的onPause函数里面调用
     */
    public void onPause() {
        com.jalnoren.aiolos.Aiolos.getInstance().onPause();
        sendAiolosLog("onPause");
    }


    /**
     * 开启后台数据统计和session统计
     * <p>
     * 在主项目Activity的onResume函数里面调用
     */
    public void onResume() {
        com.jalnoren.aiolos.Aiolos.getInstance().onResume();
        sendAiolosLog("onResume");
    }

    /**
     * 启动后台数据统计
     * <p>
     * 在主项目Activity的onStart函数里面调用
     */
    public void onStart() {
        com.jalnoren.aiolos.Aiolos.getInstance().onStart();
        sendAiolosLog("onStart");
    }

    /**
     * 结束后台数据统计
     * <p>
     * 在主项目Activity的onStop函数里面调用
     */
    public void onStop() {
        com.jalnoren.aiolos.Aiolos.getInstance().onStop();
        sendAiolosLog("onStop");
    }

    /**
     * 记录某个事件
     *
     * @param eventId 事件ID
     */
    public void recordEvent(String eventId) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }

        com.jalnoren.aiolos.Aiolos.getInstance().recordEvent(eventId);
        sendAiolosLog("recordEvent", eventId);
    }

    /**
     * 请求abTest的结果
     *
     * @param variableName 实验名
     */
    public void requestABTest(String variableName, String defaultVariable) {
        // Unlike the event methods, neither argument is checked, so null or empty names still
        // reach Aiolos and the log.
        com.jalnoren.aiolos.Aiolos.getInstance().requestABTest(variableName, defaultVariable);
        sendAiolosLog("requestABTest", variableName, defaultVariable);
    }

    /**
     * 新的获取AB接口
     */
    public void requestABTestNew(String variableName, String defaultVariable) {
        com.jalnoren.aiolos.Aiolos.getInstance().requestABTestNew(variableName, defaultVariable);
        sendAiolosLog("requestABTestNew", variableName, defaultVariable);
    }

    /**
     * 设置自定义属性
     *
     * @param key   自定义的KEY
     * @param value 自定义的VALUE
     */
    public void setCS(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        com.jalnoren.aiolos.Aiolos.getInstance().setCS(key, value);
        sendAiolosLog("setCS", key, value);
    }

    /**
     * 设置 googleAppInstanceId
     *
     * @param googleAppInstanceId googleAppInstanceId
     */
    public void setGoogleAppInstanceId(String googleAppInstanceId) {
        if (TextUtils.isEmpty(googleAppInstanceId)) {
            return;
        }

        com.jalnoren.aiolos.Aiolos.getInstance().setGoogleAppInstanceId(googleAppInstanceId);
        sendAiolosLog("setGoogleAppInstanceId", googleAppInstanceId);
    }

    /**
     * 设置oaid
     *
     * @param oaid oaid
     */
    public void setOaid(String oaid) {
        // No empty check and no log line. The value is forwarded as given, including null.
        com.jalnoren.aiolos.Aiolos.getInstance().setOaid(oaid);
    }

    /**
     * Tag的统计
     *
     * @param name 事件的名字
     * @param tag  Tag的值
     */
    public void setTag(String name, String tag) {
        // setTag and setTofKey forward without any empty check.
        com.jalnoren.aiolos.Aiolos.getInstance().setTag(name, tag);
        sendAiolosLog("setTag", name, tag);
    }

    /**
     * 设置一些特殊的KEY
     */
    public void setTofKey(String key, String value) {
        com.jalnoren.aiolos.Aiolos.getInstance().setTofKey(key, value);
        sendAiolosLog("setTofKey", key, value);
    }

    /**
     * 当前页面开始计时
     *
     * @param eventId 页面的名字
     */
    public void startEvent(String eventId) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }

        com.jalnoren.aiolos.Aiolos.getInstance().startEvent(eventId);
        sendAiolosLog("startEvent", eventId);
    }

    /**
     * 事件数据统计
     *
     * @param eventId   事件名称
     * @param tokenName 键
     */
    public void startTrack(String eventId, String tokenName) {
        if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(tokenName)) {
            return;
        }

        // Runs after the guard, so an empty id is never stored. It also runs before the Aiolos
        // call, so the Oppo record is kept even if that call throws.
        setOppoZmt(eventId);

        com.jalnoren.aiolos.Aiolos.getInstance().startTrack(eventId, tokenName);
        sendAiolosLog("startTrack", eventId, tokenName);
    }

    /**
     * cpp的错误文件绝对路径以及崩溃日志
     *
     * @param cppPath C++的错误文件
     * @param errorNo C++的错误编号(预留)
     */
    public void cppCrashPath(String cppPath, String errorNo) {
        com.jalnoren.aiolos.Aiolos.getInstance().cppCrashPath(cppPath, errorNo);
        sendAiolosLog("cppCrashPath", cppPath, errorNo);
    }

    /**
     * 页面切换
     * <p>
     * 由于Unity的Lua没有自动统计页面的功能所以自己添加页面统计的接口
     *
     * @param controllerName 控制器名称
     * @param moduleName     模块名称
     */
    public void viewActivating(String controllerName, String moduleName) {
        com.jalnoren.aiolos.Aiolos.getInstance().viewActivating(controllerName, moduleName);
        sendAiolosLog("viewActivating", controllerName, moduleName);
    }

    /**
     * 页面切换
     * <p>
     * 由于Unity的Lua没有自动统计页面的功能所以自己添加页面统计的接口
     *
     * @param viewPath 当前页面的名称
     */

    public void viewActivating(String viewPath) {
        com.jalnoren.aiolos.Aiolos.getInstance().viewActivating(viewPath);
        sendAiolosLog("viewActivating", viewPath);
    }

    /**
     * 记录某个事件发生事件的时间
     *
     * @param eventId 事件ID
     * @param extJson 扩展字段
     */
    public void recordEvent(String eventId, String extJson) {
        if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(extJson)) {
            return;
        }

        com.jalnoren.aiolos.Aiolos.getInstance().recordEvent(eventId, extJson);
        sendAiolosLog("recordEvent", eventId, extJson);
    }

    /**
     * 当前页面开始计时，可以自定义属性
     *
     * @param eventId 页面的名字
     * @param extJson 扩预留
     */
    public void startEvent(String eventId, String extJson) {
        if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(extJson)) {
            return;
        }

        com.jalnoren.aiolos.Aiolos.getInstance().startEvent(eventId, extJson);
        sendAiolosLog("startEvent", eventId, extJson);
    }

    /**
     * 记录某个事件发生事件的时间
     *
     * @param eventId   事件ID
     * @param extJson   扩展字段
     * @param startTime 事件发生时间
     */
    public void recordEvent(String eventId, String extJson, String startTime) {
        // An empty startTime falls back to the two-argument overload, which then applies its own
        // id/JSON guard. For example, ("login", "{}", "") is forwarded as recordEvent("login",
        // "{}") and logged with two parameters.
        if (TextUtils.isEmpty(startTime)) {
            this.recordEvent(eventId, extJson);
            return;
        }
        if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(extJson)) {
            return;
        }

        com.jalnoren.aiolos.Aiolos.getInstance().recordEvent(eventId, extJson, startTime);
        sendAiolosLog("recordEvent", eventId, extJson, startTime);
    }

    /**
     * 当前页面开始计时，可以自定义属性
     *
     * @param eventId   页面的名字
     * @param extJson   扩预留
     * @param startTime 事件发生时间
     */
    public void startEvent(String eventId, String extJson, String startTime) {
        // Unlike recordEvent, an empty startTime does not fall back to the shorter overload. The
        // whole call is dropped.
        if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(extJson) || TextUtils.isEmpty(startTime)) {
            return;
        }

        com.jalnoren.aiolos.Aiolos.getInstance().startEvent(eventId, extJson, startTime);
        sendAiolosLog("startEvent", eventId, extJson, startTime);
    }

    /**
     * 事件数据统计
     *
     * @param eventId 事件名称
     * @param message 消息主体
     */
    public void startTrack(String eventId, Map<String, String> message) {
        // A null or empty map drops the call, so the map loop below always has at least one entry.
        if (TextUtils.isEmpty(eventId) || message == null || message.isEmpty()) {
            return;
        }

        setOppoZmt(eventId);

        com.jalnoren.aiolos.Aiolos.getInstance().startTrack(eventId, message);
        // The log array repeats "startTrack" as its first element, in addition to the action name,
        // followed by the id and then flattened key/value pairs. For example, "buy" with {sku=a1}
        // logs action "startTrack" with ["startTrack", "buy", "sku", "a1"]. Pair order follows the
        // map's iteration order.
        List<String> params = new ArrayList<>();
        params.add("startTrack");
        params.add(eventId);
        for (String key : message.keySet()) {
            params.add(key);
            params.add(message.get(key));
        }
        // The array is presized to the list size, so toArray fills it in place instead of
        // allocating a new one.
        String[] args = new String[params.size()];
        params.toArray(args);
        sendAiolosLog("startTrack", args);
    }

    /**
     * 事件数据统计
     *
     * @param eventId    事件名称
     * @param key        键
     * @param properties 消息主体
     */
    public void startTrack(String eventId, String key, String properties) {
        // An empty properties string falls back to startTrack(eventId, key), which does its own
        // guard and Oppo check. That way setOppoZmt runs once per call on either path.
        if (TextUtils.isEmpty(properties)) {
            startTrack(eventId, key);
            return;
        }

        if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(key)) {
            return;
        }

        setOppoZmt(eventId);

        com.jalnoren.aiolos.Aiolos.getInstance().startTrack(eventId, key, properties);
        sendAiolosLog("startTrack", eventId, key, properties);
    }

    /**
     * 自定义事件数据统计
     *
     * @param eventId    事件名称
     * @param key        key
     * @param properties A/B test 属性
     */
    public void startTrack(String eventId, String key, Map<String, String> properties) {
        // An empty key falls back to the map-only overload and drops the key. The map overload
        // then enforces the non-empty id and map.
        if (TextUtils.isEmpty(key)) {
            startTrack(eventId, properties);
            return;
        }

        if (TextUtils.isEmpty(eventId) || properties == null || properties.isEmpty()) {
            return;
        }

        setOppoZmt(eventId);

        com.jalnoren.aiolos.Aiolos.getInstance().startTrack(eventId, key, properties);
        List<String> params = new ArrayList<>();
        params.add("startTrack");
        params.add(eventId);
        params.add(key);
        for (String mapKey : properties.keySet()) {
            params.add(mapKey);
            params.add(properties.get(mapKey));
        }
        String[] args = new String[params.size()];
        params.toArray(args);
        sendAiolosLog("startTrack", args);
    }

    /**
     * 自定义事件数据统计
     *
     * @param eventId 事件名称
     * @param json    A/B test 属性
     */
    public void startTrackMap(String eventId, String json) {
        if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(json)) {
            return;
        }

        setOppoZmt(eventId);

        // The anonymous TypeToken subclass captures the generic type, so Gson builds a Map<String,
        // String>. Malformed JSON makes Gson throw a JsonSyntaxException after setOppoZmt has run
        // but before anything is forwarded.
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        Map<String, String> map = new Gson().fromJson(json, type);
        com.jalnoren.aiolos.Aiolos.getInstance().startTrack(eventId, map);
        List<String> params = new ArrayList<>();
        params.add("startTrack");
        params.add(eventId);
        // A JSON literal null gives a null map. Aiolos still receives that null, and the log then
        // holds only the action, id and tag.
        if (map != null && map.size() != 0) {
            for (String mapKey : map.keySet()) {
                params.add(mapKey);
                params.add(map.get(mapKey));
            }
        }
        String[] args = new String[params.size()];
        params.toArray(args);
        sendAiolosLog("startTrack", args);
    }

    /**
     * 自定义事件数据统计
     *
     * @param name 事件名称
     * @param tag  key
     * @param json 属性的JSON
     */
    public void startTrackMap(String name, String tag, String json) {
        // Unlike the other fallback overloads, an empty tag is not redirected. Any empty argument
        // drops the call.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(tag) || TextUtils.isEmpty(json)) {
            return;
        }

        setOppoZmt(name);

        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        Map<String, String> map = new Gson().fromJson(json, type);
        com.jalnoren.aiolos.Aiolos.getInstance().startTrack(name, tag, map);
        List<String> params = new ArrayList<>();
        params.add("startTrack");
        params.add(name);
        params.add(tag);
        if (map != null && map.size() != 0) {
            for (String mapKey : map.keySet()) {
                params.add(mapKey);
                params.add(map.get(mapKey));
            }
        }
        String[] args = new String[params.size()];
        params.toArray(args);
        sendAiolosLog("startTrack", args);
    }

    public boolean globalABTestIsB() {
        return false;
    }

}
