/*
 * Fetches the Firebase instance ID token when the plugin is created, stores it for analytics and
 * reports success or failure. It also holds back a push-supplied URL from the splash intent until
 * the app flags a game as open. The token request is asynchronous, so onCreate returns before the
 * token is known. startSplashAct and its runnable share handler, openUrlRunnable and retryCount;
 * each new URL resets them, and the runnable clears handler and openUrlRunnable once it has tried
 * to open the URL.
 */
package com.jalnoren.plugin.fcmpush;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.plugin.fcmpush.helper.PushHelper;
import com.jalnoren.plugins.interfaces.IFcmPush;
import com.jalnoren.plugins.pao.LogPao;
import com.jalnoren.utils.LogUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.lang.reflect.Method;

/**
 * Description：推送 插件
 */

public class PluginFcmPush extends BasePlugin implements IFcmPush {

    private Handler handler;
    private Runnable openUrlRunnable;
    private int retryCount;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(Task<InstanceIdResult> task) {
                            // On failure only the error is logged and a failure status is sent; no
                            // token is stored.
                            if (!task.isSuccessful()) {
                                LogUtil.e("getInstanceId failed " + task.getException());
                                reportStatus("失败");
                                return;
                            }
                            // Get new Instance ID token
                            String token = task.getResult().getToken();
                            // 存一份token
                            AiolosAnalytics.get().setTofKey("fcm", token);
                            // Log
                            Log.e("PluginFcmPush", "getInstanceId Successful " + "Token " + token);
                            // 记录到日志管理中去
                            LogPao.addAdLog("FCM Token:" + token);
                            reportStatus("成功");
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown while starting the request are printed and swallowed, so plugin
            // creation goes on without a token.
            e.printStackTrace();
        }
    }

    /**
     * 如果SplashAct中启动了这个方法后，要等到初始化执行完毕之后才打开推荐游戏或者跳转运营活动的游戏
     */
    @Override
    public void startSplashAct(Intent intent) {
        if (intent == null) {
            return;
        }
        final String openUrl = intent.getStringExtra("open_url");
        if (!TextUtils.isEmpty(openUrl)) {
            retryCount = 0;
            // Blanking the extra means a later call with the same intent finds it empty and does
            // not schedule the URL again.
            intent.putExtra("open_url", "");
            // The Handler binds to the calling thread's Looper, so this must run on a thread that
            // has one, such as the main thread.
            handler = new Handler();
            openUrlRunnable = new Runnable() {
                @Override
                public void run() {
                    if (!App.get().isOpenGame) {
                        // 等着，1s后再执行
                        if (retryCount > 15) {
                            return;
                        }
                        handler.postDelayed(openUrlRunnable, 1000);
                        retryCount++;
                        return;
                    }
                    try {
                        PushHelper.prepare();
                        Class<?> aClass = Class.forName("com.jalnoren.bbmodule.system.jni.PlatformSystem");
                        Method method = aClass.getMethod("openProtocol", String.class, String.class);
                        // openProtocol is looked up by reflection and invoked as a static method
                        // with the URL and a fixed second argument; any lookup or invocation error
                        // is printed and ignored.
                        method.invoke(null, openUrl, "4");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handler = null;
                    openUrlRunnable = null;
                }
            };
            handler.postDelayed(openUrlRunnable, 1000);
        }
    }

    private void reportStatus(String status) {
        String gmsVersion = "20.1.0";
        LogUtil.sendSDKLog("firebase_messaging", gmsVersion, status);
    }
}
