/*
 * Shows one product's detail page and hands all UI work to EshopDetailUiManager. Callers start it
 * through the toActivity overloads, which pack module id, goods id, clear flag, reward flag and
 * tips into the intent. onCreate builds the manager before initData reads those extras and starts
 * the load. Lifecycle events are forwarded to the manager so the video is paused and released.
 * finish reports the reward outcome and the close to ShopManager's callback.
 */
package com.ralbetec.jalnoren.eshop.detail.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.baseservice.template.BaseActivity;
import com.ralbetec.jalnoren.eshop.R;
import com.ralbetec.jalnoren.eshop.ShopCallback;
import com.ralbetec.jalnoren.eshop.ShopManager;
import com.ralbetec.jalnoren.eshop.databinding.EshopActivityDetailBinding;
import com.ralbetec.jalnoren.eshop.manager.EshopDetailUiManager;

/**
 * 说明：商城详情页
 */
public class EshopDetailActivity extends BaseActivity {
    private static final String KEY_GOODS_ID = "KEY_GOODS_ID";
    private static final String KEY_MODULE_ID = "KEY_MODULE_ID";
    private static final String KEY_SHOW_REWARD = "KEY_SHOW_REWARD";
    private static final String KEY_REWARD_TIPS = "KEY_REWARD_TIPS";
    private static final String KEY_NEED_CLEAR = "KEY_NEED_CLEAR";
    private EshopActivityDetailBinding binding;
    private String moduleID;
    private String goodId;
    private boolean needClear = true;
    private boolean showReward = false;

    EshopDetailUiManager mainUiManager;

    /**
     * Needs a non-empty moduleID. Only the module id and the clear flag are sent, so the page's
     * showReward stays false.
     */
    public static void toActivity(Activity activity, String moduleID, boolean needClear) {
        if (TextUtils.isEmpty(moduleID)) {
            return;
        }
        Intent intent = new Intent(activity, EshopDetailActivity.class);
        intent.putExtra(KEY_MODULE_ID, moduleID);
        intent.putExtra(KEY_NEED_CLEAR, needClear);
        activity.startActivity(intent);
    }

    /**
     * Starts the page when at least one of moduleID and goodsId is non-empty; when both are empty
     * it returns without doing anything.
     */
    public static void toActivity(Activity activity, String moduleID, String goodsId, boolean needClear, boolean showReward) {
        if (TextUtils.isEmpty(moduleID) && TextUtils.isEmpty(goodsId)) {
            return;
        }
        Intent intent = new Intent(activity, EshopDetailActivity.class);

        intent.putExtra(KEY_GOODS_ID, goodsId);
        intent.putExtra(KEY_MODULE_ID, moduleID);
        intent.putExtra(KEY_NEED_CLEAR, needClear);
        intent.putExtra(KEY_SHOW_REWARD, showReward);

        activity.startActivity(intent);
    }

    /**
     * Same as the five-argument form plus reward tips; a null or empty tips makes the page show
     * the default reward text.
     */
    public static void toActivity(Activity activity, String moduleID, String goodsId, boolean needClear, boolean showReward, String tips) {
        if (TextUtils.isEmpty(moduleID) && TextUtils.isEmpty(goodsId)) {
            return;
        }
        Intent intent = new Intent(activity, EshopDetailActivity.class);

        intent.putExtra(KEY_GOODS_ID, goodsId);
        intent.putExtra(KEY_MODULE_ID, moduleID);
        intent.putExtra(KEY_NEED_CLEAR, needClear);
        intent.putExtra(KEY_SHOW_REWARD, showReward);
        intent.putExtra(KEY_REWARD_TIPS, tips);

        activity.startActivity(intent);
    }

    /**
     * Needs a non-empty moduleID; like the first form, but it also sends the reward flag.
     */
    public static void toActivity(Activity activity, String moduleID, boolean needClear, boolean showReward, View decorView) {
        if (TextUtils.isEmpty(moduleID)) {
            return;
        }
        Intent intent = new Intent(activity, EshopDetailActivity.class);
        intent.putExtra(KEY_MODULE_ID, moduleID);
        intent.putExtra(KEY_NEED_CLEAR, needClear);
        intent.putExtra(KEY_SHOW_REWARD, showReward);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = EshopActivityDetailBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        // The manager must exist before initData, which calls its loadNetData, and before
        // onResume, which forwards to it.
        mainUiManager = new EshopDetailUiManager(binding, this, true);
        initData();
    }

    @Override
    protected boolean registerOrientationEventListener() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mainUiManager.onResume();
        // Shop data is refreshed on every resume, including the first one after onCreate.
        ShopManager.INSTANCE.refreshData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // false here and true in onStop tell the video view whether the page is only paused or
        // fully stopped.
        mainUiManager.onPause(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mainUiManager.onPause(true);
    }

    private void initData() {
        moduleID = getIntent().getStringExtra(KEY_MODULE_ID);
        goodId = getIntent().getStringExtra(KEY_GOODS_ID);
        // A missing extra defaults to true, so pages started without it clear the shop data on
        // destroy.
        needClear = getIntent().getBooleanExtra(KEY_NEED_CLEAR, true);

        String title = getIntent().getStringExtra(KEY_REWARD_TIPS);
        ShopCallback mCallback = ShopManager.INSTANCE.getCallback();
        // With no callback set, showReward keeps its false default, so the reward entry stays
        // hidden.
        if (mCallback != null) {
            // 需要显示激励且激励已加载时才显示激励入口
            showReward = getIntent().getBooleanExtra(KEY_SHOW_REWARD, false) && mCallback.isRewardLoad();
        }
        mainUiManager.loadNetData(goodId, moduleID, needClear, showReward, title);
    }

    @Override
    public void onBackPressed() {
        // Goes straight to finish, so the callback reporting in finish also runs on back.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清除item数据
        if (needClear) {
            // Shop data is cleared before the manager releases the video and the scroll listener.
            ShopManager.INSTANCE.clearData();
        }
        mainUiManager.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Exceptions from the callback are printed, so the fade transition below still applies.
        try {
            ShopCallback mCallback = ShopManager.INSTANCE.getCallback();
            if (mCallback != null) {
                LogUtil.e("Nemo", "回调激励事件" );
                // The reward result is sent first, then the close event; isReward is true only if
                // the reward entry was tapped.
                mCallback.onRewardResult(mainUiManager.isReward());
                mCallback.onCloseShop("商城详情页");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onNotchUpdate(int loc, int left, int top, int right) {
        super.onNotchUpdate(loc, left, top, right);
        try {

            mainUiManager.onNotchUpdate(loc, left, top, right);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
