/*
 * Drives the product detail screen. It sizes the side bar and list from ItemSizeManager, fetches
 * the product from the shop server on an IO thread, and fills the list with an optional video item
 * followed by images. Video state is shared through videoItemView and isPause: the scroll listener
 * picks the playing video, taps move it to full screen and back, and the activity's pause, stop
 * and destroy calls pause or release it. reward records whether the reward entry closed the page,
 * for the activity to report.
 */
package com.ralbetec.jalnoren.eshop.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralbetec.jalnoren.base.proxy.JsonUtil;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.baseservice.ShopServer;
import com.ralbetec.jalnoren.eshop.R;
import com.ralbetec.jalnoren.eshop.bean.BottomBean;
import com.ralbetec.jalnoren.eshop.bean.ProductDetailBean;
import com.ralbetec.jalnoren.eshop.databinding.EshopActivityDetailBinding;
import com.ralbetec.jalnoren.eshop.detail.bean.EshopDetailBean;
import com.ralbetec.jalnoren.eshop.detail.manger.ItemSizeManager;
import com.ralbetec.jalnoren.eshop.detail.manger.MyScrollListener;
import com.ralbetec.jalnoren.eshop.detail.ui.EshopItemAdapter;
import com.ralbetec.jalnoren.eshop.manager.EshopAioManager;
import com.ralbetec.jalnoren.eshop.manager.EshopConfigManager;
import com.ralbetec.jalnoren.eshop.manager.SharjahEventManager;
import com.ralbetec.jalnoren.eshop.utils.CommonUtil;
import com.ralbetec.jalnoren.eshop.utils.UIUtils;
import com.ralbetec.jalnoren.eshop.widget.VideoItemView;
import com.ralbetec.jalnoren.utils.HandlerUtil;
import com.superdo.magina.autolayout.AutoLayout;
import com.superdo.magina.autolayout.util.LayoutUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 说明：主UI管理类
 * 负责UI的展示和交互
 */
public class EshopDetailUiManager {
    private static final String TAG = "EshopDetailUiManager";
    /**
     * Must be an Activity, because the close and reward listeners cast it to finish the page.
     */
    private Context context;
    private EshopActivityDetailBinding binding;
    private EshopItemAdapter adapter;
    private View.OnClickListener onCloseListener;

    //视频播放相关
    private VideoItemView videoItemView;
    /**
     * Set by onPause and onDestroy, and cleared by onResume and by each new list load. The delayed
     * autoplay reads it to pause a video that started after the page left the foreground.
     */
    private boolean isPause = false;
    private MyScrollListener myScrollListener;
    /**
     * The "name/productId" label for button click records; it stays null until a product loads.
     */
    private String aioMsg;
    private String productId;
    private String name;
    private BottomBean.BottomItem vipConfigData;
    private boolean reward;

    public EshopDetailUiManager(EshopActivityDetailBinding binding, Context context, boolean init) {
        this.binding = binding;
        this.context = context;
        // Default close action; setOnCloseListener can replace it before the close button is
        // tapped.
        onCloseListener = v -> ((Activity) context).finish();
        // init false skips creating the list adapter and the listeners; initRecyclerData needs the
        // adapter, so initView must have run first.
        if (init) {
            initView();
            initListener();
        }
    }

    /**
     * 根据宽高比 修改控件宽高
     */
    public void initView() {
        // The side bar keeps its layout size unless ItemSizeManager chose to resize.
        if (ItemSizeManager.get().isNeedResize()) {
            LayoutUtil.adapterView4RL(binding.rlLeft, ItemSizeManager.get().getSideBarWidth(), 0);

        }
        initRecyclerView();
    }

    public void initUi() {
        UIUtils.INSTANCE.setImageBackground(EshopConfigManager.get().getBgPath(), binding.ivBg);
        // Kept in vipConfigData; the bottom bar is filled from the same detail VIP config that
        // initRecyclerView used for the bottom padding.
        vipConfigData = EshopConfigManager.get().getDetailVipConfig();
        binding.bottomView.setData(vipConfigData);
    }

    private void initRecyclerView() {
        // The list takes the span left after the side bar. Example with a 2400 px span, a 378-unit
        // side bar and unitSize 2: 2400 − 756 = 1644 px.
        final int phoneWidth = AutoLayout.getPhoneHeight();
        final int directionWidth = (int) (phoneWidth - ItemSizeManager.get().getSideBarWidth() * AutoLayout.getUnitSize());
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.rv.getLayoutParams();
        layoutParams.width = directionWidth;
        binding.rv.requestLayout();
        binding.rv.setPadding(0, (int)(40f * AutoLayout.getUnitSize()),0,0);
        adapter = new EshopItemAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        binding.rv.setHasFixedSize(true);

        binding.rv.setLayoutManager(manager);

        binding.rv.setAdapter(adapter);

        // Only taps on a video item go full screen; image taps just log.
        adapter.setOnItemClickListener((position, v, entity) -> {
            LogUtil.e("Nemo", "onClick");
            if (v instanceof VideoItemView) {
                toFullScreen((VideoItemView) v);
            }
        });

        BottomBean.BottomItem vipConfigBean = EshopConfigManager.get().getDetailVipConfig();
        // A null config or a show value of 0 hides the bottom bar.
        boolean isBottomBarShow = vipConfigBean != null && vipConfigBean.getShow() != 0;

        myScrollListener = new MyScrollListener();
        binding.rv.addOnScrollListener(myScrollListener);

        // The bottom padding leaves room for the bottom bar: with unitSize 2 it is 378 px when the
        // bar is shown and 80 px otherwise.
        binding.rv.setPadding(binding.rv.getPaddingLeft(), binding.rv.getPaddingTop(), binding.rv.getPaddingRight(), isBottomBarShow ? (int) (189 * AutoLayout.getUnitSize()) : (int) (40f * AutoLayout.getUnitSize()));
    }


    private void toFullScreen(VideoItemView v) {
        try {
            // Click events are recorded before switching views. Any failure in either step is
            // printed, and the video stays in place.
            EshopAioManager.recordBtnClick(aioMsg, "视频");
            String[] clickType = {"视频"};
            HashMap<String, String> paramsMap = new HashMap<>(2);
            paramsMap.put("productId", productId);
            paramsMap.put("productName", name);
            SharjahEventManager.get().recordDetailClick(clickType, paramsMap);

            // Remembered so a tap on the full-screen container can restore this view, and so
            // lifecycle calls can pause it.
            videoItemView = v;
            v.toFullScreenView(binding.rlFullScreenView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initListener() {

        binding.rlFullScreenView.setOnClickListener(v -> {
            // Fast repeated taps are ignored, so one tap does not restore the view twice.
            if (!CommonUtil.isFastDoubleClick()) {
                EshopAioManager.recordBtnClick(aioMsg, "视频");
                restorePlayView();
            }

        });
        binding.ivClose.setOnClickListener(view -> {
            if (!CommonUtil.isFastDoubleClick()) {
                // The constructor's listener finishes the page unless setOnCloseListener replaced it.
                onCloseListener.onClick(view);


            }

        });
    }

    /**
     * Shows the reward entry with the tips when asked (its tap takes the reward and closes the page), then loads
     * the product.
     */
    public void loadNetData(String goodsId, String moduleId, boolean needClear, boolean showReward, String tips) {
        if (showReward) {
            binding.tvReward.setText(TextUtils.isEmpty(tips) ? context.getString(R.string.eshop_reward_tips) : tips);
            binding.tvReward.setVisibility(View.VISIBLE);
            binding.tvReward.setOnClickListener(v -> {
                reward = true;
                ((Activity) context).finish();
            });
        }
        // Retry repeats the request with the same goods id.
        binding.errorLayout.setOnRetry(v -> request(goodsId));
        request(goodsId);
    }

    /**
     * Asks the shop server for the product off the main thread, then shows the background, the bottom bar and the
     * list; an unknown product shows the empty state, a failed request the error state.
     */
    private void request(String goodsId) {
        // Hidden before every attempt, including retries, so a stale error or empty state does not
        // stay over new content.
        binding.errorLayout.hide();
        Observable.fromCallable(() -> ShopServer.request("products/" + goodsId))
                .subscribeOn(Schedulers.io())
                .subscribe(json -> HandlerUtil.runOnUiThread(() -> {
                    if (json == null) {
                        binding.errorLayout.showEmpty();
                        return;
                    }
                    EshopAioManager.recordDetailShow(goodsId);
                    initUi();
                    // initRecyclerData ignores a null parse result, leaving the list as it was.
                    initRecyclerData(JsonUtil.fromJson(json, ProductDetailBean.class));
                }), e -> HandlerUtil.runOnUiThread(binding.errorLayout::showError));
    }

    public boolean isReward() {
        return reward;
    }

    public void initRecyclerData(ProductDetailBean productDetailBean) {
        if (productDetailBean == null) {
            return;
        }
        // A new load starts unpaused; an onPause before the autoplay fires sets it back.
        isPause = false;
        productId = String.valueOf(productDetailBean.getGoodsID());
        name = String.valueOf(productDetailBean.getGoodsName());
        aioMsg = name +"/"+productId ;
        // The video comes first, then the images. For example, a video URL and the picture list
        // "a.jpg$b.jpg" give three items: the video (with its cover as image), a.jpg, then b.jpg.
        List<EshopDetailBean> eshopDetailBeans = new ArrayList<>(1);
        if (!TextUtils.isEmpty(productDetailBean.getIntroduceUrl())) {
            eshopDetailBeans.add(new EshopDetailBean(productDetailBean.getIntroduceCoverUrl(), productDetailBean.getIntroduceUrl(), EshopDetailBean.ItemType.TYPE_VIDEO, String.valueOf(productDetailBean.getGoodsID())));
        }
        if (!TextUtils.isEmpty(productDetailBean.getIntroducePicList())) {
            String[] split = productDetailBean.getIntroducePicList().split("\\$");

            for (String img : split) {
                eshopDetailBeans.add(new EshopDetailBean(img, "", EshopDetailBean.ItemType.TYPE_IMAGE, String.valueOf(productDetailBean.getGoodsID())));
            }
        }
        adapter.setDataSet(eshopDetailBeans);

        // After one second the scroll listener picks the video to play, and videoItemView is taken
        // from it. If the page paused in the meantime, that video is paused at once.
        HandlerUtil.postTaskDelay(new Runnable() {
            @Override
            public void run() {
                try {
                    if (myScrollListener != null) {
                        myScrollListener.autoPlay(binding.rv);
                        videoItemView = myScrollListener.getVideoItemView();
                        Log.e("Nemo", "videoItemView =" + (videoItemView == null));
                    }
                    if (isPause && videoItemView != null) {
                        // false is passed, so this counts as a pause, not a stop.
                        videoItemView.onPlayPause(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);


    }

    /**
     * 退出全屏模式
     */
    private void restorePlayView() {
        Log.d(TAG, "restorePlayView() called");
        // Does nothing if no video was taken to full screen.
        if (videoItemView != null) {
            Log.d(TAG, "restorePlayView() videoItemView!=null");
            videoItemView.toSmallScreenView(binding.rlFullScreenView);
        }
    }

    public void setOnCloseListener(View.OnClickListener listener) {
        this.onCloseListener = listener;

    }

    public void onNotchUpdate(int loc, int left, int top, int right) {
        try {
            // Moves the close button down by the top notch inset; the other sides are ignored.
            LayoutUtil.adapterView4RL(binding.ivClose, 0f, 0, 0, 0, top, 0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the list by giving the adapter a new empty list.
     */
    public void onBackPress() {
        if (adapter != null) {
            adapter.setDataSet(new ArrayList<>());
        }
    }

    public void onResume() {
        isPause = false;
    }

    public void onPause(boolean isStop) {
        // Set even when there is no video, so a pending autoplay can pause what it starts.
        isPause = true;
        LogUtil.e("Nemo", "onPause");
        if (videoItemView != null) {
            videoItemView.onPlayPause(isStop);
        }
    }

    public void onDestroy() {
        isPause = true;

        if (videoItemView != null) {
            // The video is released and dropped, so later pause calls skip it; the scroll listener
            // is released too.
            videoItemView.onDestroy();
            videoItemView = null;
        }
        if (myScrollListener != null) {
            myScrollListener.onDestroy();
        }
    }


}
