package com.jalnoren.plugin.googleadclickcheck.manger;

import android.app.Activity;
import android.text.TextUtils;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.UIUtil;

/**
 * Describe:广告点击检测
 */
public class GoogleadClickCheckManger {

    /**
     * Eager singleton, shared by every caller of get().
     */
    private static GoogleadClickCheckManger googleadClickCheckManger = new GoogleadClickCheckManger();

    private GoogleadClickCheckManger() {}

    public static GoogleadClickCheckManger get() {
        return googleadClickCheckManger;
    }

    /**
     * Matched against the exact canonical class name, so subclasses or renamed ad screens are not
     * detected.
     */
    private String[] checkActivityArray = {
            "com.google.android.gms.ads.AdActivity",// Admob
            "com.chartboost.sdk.CBImpressionActivity",// Chartboost
            "com.applovin.adview.AppLovinInterstitialActivity",// 	Applovin
            "com.applovin.adview.AppLovinConfirmationActivity",//Applovin
            "com.mopub.mobileads.MoPubActivity",//Mopub
            "com.mopub.common.MoPubBrowser",//Mopub
            "com.mopub.mobileads.MraidActivity",//Mopub
            "com.mopub.mobileads.MraidVideoPlayerActivity",//Mopub
            "com.mopub.mobileads.RewardedMraidActivity",//Mopub
            "org.nexage.sourcekit.vast.activity.VASTActivity",//VastVideo
            "org.nexage.sourcekit.vast.activity.VPAIDActivity",//VastVideo
            "com.amazon.device.ads.AdActivity",//Amazon
            "com.my.target.ads.MyTargetActivity",//MyTarget
            "com.facebook.ads.AudienceNetworkActivity",//FbAudience
            "com.startapp.android.publish.ads.list3d.List3DActivity",//StartApp
            "com.startapp.android.publish.adsCommon.activities.OverlayActivity",//StartApp
            "com.startapp.android.publish.adsCommon.activities.FullScreenActivity",//StartApp
            "com.yandex.mobile.ads.AdActivity",//Yandex
            "com.unity3d.ads.adunit.AdUnitActivity",//Unity
            "com.unity3d.ads.adunit.AdUnitSoftwareActivity",//Unity
            "com.unity3d.ads.adunit.AdUnitTransparentActivity",//Unity
            "com.unity3d.ads.adunit.AdUnitTransparentSoftwareActivity",//Unity
            "com.unity3d.ads2.adunit.AdUnitActivity",// Unity
            "com.unity3d.ads2.adunit.AdUnitSoftwareActivity",// Unity
            "com.unity3d.ads2.adunit.AdUnitTransparentActivity",// Unity
            "com.unity3d.ads2.adunit.AdUnitTransparentSoftwareActivity",// Unity
            "com.mobvista.msdk.activity.MVCommonActivity",// MobVista
            "com.mobvista.msdk.reward.player.MVRewardVideoActivity",// MobVista
            "com.mobvista.msdk.videofeeds.vfplayer.VideoFeedsActivity",// MobVista
            "com.mobvista.msdk.out.LoadingActivity",// MobVista
            "com.mobvista.msdk.interstitial.view.MVInterstitialActivity",// MobVista
            "com.mobvista.msdk.mvjscommon.authority.activity.MVAuthorityActivity",// MobVista
            "com.tapjoy.TJAdUnitActivity",// Tapjoy
            "com.tapjoy.mraid.view.ActionHandler",// Tapjoy
            "com.tapjoy.mraid.view.Browser",// Tapjoy
            "com.tapjoy.TJContentActivity",// Tapjoy
            "com.vungle.warren.ui.VungleActivity",// Vungle
            "com.vungle.warren.ui.VungleWebViewActivity",// Vungle
            "com.vungle.warren.ui.VungleFlexViewActivity",// Vungle
            "com.ironsource.sdk.controller.ControllerActivity",// IronSource
            "com.ironsource.sdk.controller.InterstitialActivity",// IronSource
            "com.ironsource.sdk.controller.OpenUrlActivity",// IronSource
            "com.adcolony.sdk.AdColonyInterstitialActivity",// AdColony
            "com.adcolony.sdk.AdColonyAdViewActivity",// AdColony
            "com.inmobi.rendering.InMobiAdActivity",// Inmobi
            "io.presage.activities.PresageActivity",
            "com.vungle.publisher.VideoFullScreenAdActivity",// Vungle
            "com.vungle.publisher.MraidFullScreenAdActivity",// Vungle
            "com.vungle.publisher.FlexViewAdActivity",// Vungle
            "com.mintegral.msdk.reward.player.MTGRewardVideoActivity",// Mintegral
            "com.mintegral.msdk.activity.MTGCommonActivity"// Mintegral
    };

    /**
     * This is written from outside the class and read one second after an ad screen closes.
     */
    public boolean isAtForeground = true;// 程序是否处于前台
    private boolean isCheckState = false;
    private String nowCheckActivityName = "";
    private long openAdActivityTime = 0;

    public void hookActivity(Activity activity) {
        String activityName = activity.getClass().getCanonicalName();
        if (TextUtils.isEmpty(activityName)) {
            return;
        }
        for (String name : checkActivityArray) {
            if (name.equals(activityName)) {
                // Remembers the ad screen and when it appeared. Any non-ad activity clears the
                // pending name below, so only the latest activity counts.
                nowCheckActivityName = activityName;
                openAdActivityTime = System.currentTimeMillis();
                return;
            }
        }
        nowCheckActivityName = "";
    }

    public void cleanHook(Activity activity) {
        // Only acts if hookActivity last saw a listed ad screen.
        if (TextUtils.isEmpty(nowCheckActivityName)) {
            return;
        }
        String activityName = activity.getClass().getCanonicalName();
        boolean isAd = false;
        for (String name : checkActivityArray) {
            if (name.equals(activityName)) {
                isAd = true;
            }
        }
        if (!isAd) {
            return;
        }

        if (TextUtils.isEmpty(activityName)) {
            nowCheckActivityName = "";
            return;
        }
        // An ad screen closed within 500 ms of opening is discarded rather than treated as a
        // click.
        if (System.currentTimeMillis() - openAdActivityTime <= 500) {
            nowCheckActivityName = "";
            return;
        }
        // A check starts only when the screen being closed is the same one that was recorded.
        if (!TextUtils.isEmpty(nowCheckActivityName) && nowCheckActivityName.equals(activityName)) {
            doAdCheck();
        }
    }

    private void doAdCheck() {
        // While a check is pending, further calls are ignored until the delayed task resets the
        // flag.
        if (isCheckState) {
            return;
        }
        isCheckState = true;
        // The one-second delay lets the foreground flag and the current activity settle after the
        // ad screen goes away.
        UIUtil.postTaskDelay(new Runnable() {
            @Override
            public void run() {
                String[] activityNames = nowCheckActivityName.split("[.]");
                String adSuppliers = "";
                // The supplier is the second package segment, e.g.
                // "com.google.android.gms.ads.AdActivity" gives "google". Names with fewer than
                // three segments leave it empty.
                if (activityNames.length > 2) {
                    adSuppliers = activityNames[1];
                }
                // Still in the foreground and back on Main counts as a close; any other foreground
                // screen is only logged. Being in the background counts as a jump to Google Play.
                if (isAtForeground) {
                    if (App.get() != null && App.get().curActivity != null && "com.ralbetec.jalnoren.Main".equals(App.get()
                            .curActivity.getClass().getName())) {
                        AiolosAnalytics.get().recordEvent(GoogleadClickCheckAiolosKey.GOOGLE_AD_CLICK_CLOSE,
                                adSuppliers);
                        LogUtil.e("====GoogleadClickCheckManger====", "点击关闭，广告商是：" + adSuppliers);
                    } else {
                        LogUtil.e("====GoogleadClickCheckManger====", "点击广告，点起来玩的，没给反应，广告商是：" + adSuppliers);
                    }
                } else {
                    AiolosAnalytics.get().recordEvent(GoogleadClickCheckAiolosKey.GOOGLE_AD_CLICK_JUMP_GP, adSuppliers);
                    LogUtil.e("====GoogleadClickCheckManger====", "点击跳转GP，广告商是：" + adSuppliers);
                }
                // Resetting both fields lets the next ad screen start a new check.
                nowCheckActivityName = "";
                isCheckState = false;
            }
        }, 1000);
    }
}
