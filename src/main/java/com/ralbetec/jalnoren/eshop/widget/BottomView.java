/*
 * Shows a bottom purchase banner driven by a BottomItem: setData stores the item, then refresh and
 * parseProtocol fill in the images, text and button price and decide whether the banner is
 * visible. The item's link is read as a scheme URL whose path gives the purchase type and whose
 * query may carry a JSON package id. The type decides the category string that the tracking calls
 * send alongside from. Taps on the button call the VIP callback for package purchases, report the
 * click and open the link through the app bridge.
 */
package com.ralbetec.jalnoren.eshop.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralbetec.jalnoren.autolayout.widget.AutoStrokeTextView;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.eshop.R;
import com.ralbetec.jalnoren.eshop.bean.BottomBean;
import com.ralbetec.jalnoren.eshop.AppConfig;
import com.ralbetec.jalnoren.eshop.detail.manger.DetailTracker;
import com.ralbetec.jalnoren.eshop.manager.ImageLoader;
import com.ralbetec.jalnoren.eshop.manager.EventManager;
import com.ralbetec.jalnoren.eshop.manager.StatisticsManager;
import com.ralbetec.jalnoren.eshop.manager.TrackManager;
import com.ralbetec.jalnoren.eshop.utils.ClickUtil;
import com.ralbetec.jalnoren.eshop.utils.GridUtils;
import com.superdo.magina.autolayout.AutoLayout;
import com.superdo.magina.autolayout.util.LayoutUtil;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * Bottom提示购买
 */
public class BottomView extends RelativeLayout {
    /**
     * Removed with replaceFirst, so only its first occurrence in the link is dropped.
     */
    private static final String SCHEME_PREFIX = "jalnoren://";
    private static final String VIP_PURCHASE_TYPE = "vipPurchase";
    private final float designHeight = 2338;
    private final int designWidth = 666;
    /**
     * 底部数据
     */
    private BottomBean.BottomItem data;
    /**
     * 来源
     */
    private String from;
    /**
     * 背景图
     */
    private ImageView bgImage;
    private View bottomRoot;
    /**
     * 按钮区域
     */
    private AutoRelativeLayout btnLayout;
    /**
     * 中间文案
     */
    private AutoStrokeTextView contentText;
    /**
     * 支付按钮 图片
     */
    private ImageView payIcon;
    /**
     * 支付按钮 石头
     */
    private ImageView stoneIcon;
    /**
     * 支付按钮 文字
     */
    private AutoStrokeTextView buyText;
    /**
     * 占位View
     */
    private View holderLayout;
    /**
     * 是否展示 Bottom View
     */
    private boolean visible = false;
    /**
     * 协议类型
     */
    private String protocolType;
    /**
     * 套餐ID
     */
    private String packageId;
    /**
     * 购买类型
     */
    private String category = "套餐";
    /**
     * 购买类型为套餐时，点击按钮时的事件回调
     */
    private View.OnClickListener vipClickListener;

    public BottomView(Context context) {
        this(context, null);
    }

    public BottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 根据传递的数据刷新UI
     * <ul>
     * <li>是否需要显示 Bottom View</li>
     * <li>背景图、支付图标、中间文案、按钮文案...</li>
     * </ul>
     */
    private void refresh() {
        // A missing item or show equal to 0 hides the banner and clears visible, which also stops
        // reportShow from tracking.
        if (data == null || data.getShow() == 0) {
            setVisibility(GONE);
            visible = false;
            return;
        }
        setVisibility(VISIBLE);
        visible = true;
        ImageLoader.load(bgImage, data.getBgUrl(), R.drawable.eshop_bottom_bg_default);
        ImageLoader.load(payIcon, data.getPayIconUrl(), R.drawable.eshop_ic_pay);

        if (!TextUtils.isEmpty(data.getTextColor())) {
            try {
                // On a colour string that cannot be parsed, the exception is only printed and the
                // text keeps its current colour.
                contentText.setTextColor(Color.parseColor(data.getTextColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The unit size of 46 is applied only to server content; the fallback text keeps the
        // layout's size.
        if (!TextUtils.isEmpty(data.getContent())) {
            contentText.setStrokeText(data.getContent());
            contentText.setTextUnitSize(46);
            contentText.invalidate();
        } else {
            contentText.setStrokeText("超级VIP 免费解锁所有内容超级VIP");
        }
        // Runs last because it may hide the banner again when no price is available.
        parseProtocol();
    }

    /**
     * Gives clickHolder a click listener, which makes it consume taps so they do not reach views
     * beneath it.
     */
    private static void ignoreClick(View ignore) {
        // 空实现，仅用于拦截 clickHolder 的点击事件
    }

    private void onBuyClick(View v) {
        // Rapid repeat taps are dropped before any work, including the EventManager call.
        if (ClickUtil.isFastClick()) {
            return;
        }
        // Called for every accepted tap, even when there is no data or link.
        EventManager.INSTANCE.handleClick(getContext());
        if (data == null) {
            return;
        }
        if (!TextUtils.isEmpty(data.getLink())) {
            try {
                // The VIP callback runs before the click is reported and the link is opened; for
                // the "VIP中心" category only the report and the link happen.
                if (TextUtils.equals("套餐", category)) {
                    if (vipClickListener != null) {
                        vipClickListener.onClick(v);
                    }
                }
                reportClick();
                AppConfig.INSTANCE.getBridge().openLink(data.getLink());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void parseProtocol() {
        if (data == null) {
            return;
        }
        String page = data.getLink();
        if (TextUtils.isEmpty(page)) {
            return;
        }
        try {
            page = page.replaceFirst(SCHEME_PREFIX, "");
            // The split is on every '?', so only the text between the first and second '?' is used
            // as the parameter.
            String[] split = page.split("[?]");
            if (split.length == 0)
                return;

            if (!TextUtils.isEmpty(split[0])) {
                String[] splitModel = split[0].split("[/]");
                // The path must have exactly one '/', as in "shop/vipPurchase"; its second segment
                // is the type. If the path is empty, protocolType keeps its earlier value.
                if (splitModel.length != 2) {
                    LogUtil.e("Nemo", "协议异常");
                    return;
                }
                protocolType = splitModel[1].trim();
            }
            if (TextUtils.equals(protocolType, VIP_PURCHASE_TYPE)) {
                category = "套餐";
                stoneIcon.setVisibility(GONE);
                // Removes the first match of the path, used as a regular expression, from the
                // parameter text; a link without '?' has none.
                String param = split.length < 2 ? "" : split[1].replaceFirst(split[0], "");
                if (TextUtils.isEmpty(param) || param.length() <= 1) {
                    return;
                }
                if (param.startsWith("?")) {
                    param = param.substring(1);
                }
                // Parameters already in '{' form are parsed as they are; anything else is
                // URL-decoded as UTF-8 before JSON parsing.
                if (!param.startsWith("{")) {
                    param = URLDecoder.decode(param, "UTF-8");
                }

                JSONObject parObj = new JSONObject(param);
                // optString gives an empty string when the key is missing, and that id is still
                // passed to getPrice.
                packageId = parObj.optString("packageID");
                stoneIcon.setVisibility(GONE);
                String price = AppConfig.INSTANCE.getBridge().getPrice(packageId);
                LogUtil.e("Nemo", "获取到的价格数据是：" + price);
                // Without a price the banner is hidden and visible is cleared, even though refresh
                // had just shown it.
                if (TextUtils.isEmpty(price)) {
                    setVisibility(GONE);
                    visible = false;
                } else {
                    // The button text is the price-unit string and the price, each padded with
                    // spaces.
                    buyText.setStrokeText(" " + getContext().getString(R.string.eshop_price_unit) + " " + AppConfig.INSTANCE.getBridge().getPrice(packageId) + " ");
                }
            } else {
                // Other types only change the category; stoneIcon and buyText keep their current
                // state.
                category = "VIP中心";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        // Inflates the layout into this view, so the findViewById lookups below search its
        // children.
        inflate(getContext(), R.layout.eshop_layout_bottom, this);
        bgImage = findViewById(R.id.ivBg);
        bottomRoot = findViewById(R.id.bottomRoot);
        btnLayout = findViewById(R.id.rlBtn);
        payIcon = findViewById(R.id.ivPay);
        stoneIcon = findViewById(R.id.ivStone);
        buyText = findViewById(R.id.tvBuy);
        contentText = findViewById(R.id.tvContent);
        holderLayout = findViewById(R.id.rlHolder);
        findViewById(R.id.clickHolder).setOnClickListener(BottomView::ignoreClick);

        GridUtils.INSTANCE.adaptView(btnLayout);
        //刘海屏机型
        if (DetailTracker.getInstance().hasNotch()) {
            // On notch devices the placeholder is sized from the notch height.
            LayoutUtil.setSize(holderLayout, DetailTracker.getInstance().getNotchHeight(), 0);
        }

        // 0.28485885 = 666 / 2338
        int rightOffset = (int) (AutoLayout.getScreenWidth() > 2338.0F
                ? AutoLayout.getScreenWidth() * (0.28485885F / AutoLayout.getScale())
                : AutoLayout.getScreenHeight() / 2.0F + 456.0F);
        // On screens wider than 2338 the offset is screenWidth × 0.28485885 / scale, e.g. 3000 at
        // scale 1.5 gives 569; otherwise it is screenHeight / 2 + 456, e.g. 1080 gives 996.
        LayoutUtil.setLayout(contentText, 0, 0, rightOffset, 0, 0, 0);

        // Posted so that it runs after layout, when the text width needed for the horizontal
        // gradient is known.
        buyText.post(new Runnable() {
            @Override
            public void run() {
                int w = buyText.getWidth();
                buyText.getPaint().setShader(new LinearGradient(0, 0, w, 0, new int[]{0xFFFFF4D3, 0xFFFFDAA0},
                        null, Shader.TileMode.REPEAT));
            }
        });
        btnLayout.setOnClickListener(BottomView.this::onBuyClick);
    }

    /**
     * 曝光上报
     */
    public void reportShow() {
        // VIP users never generate exposure events.
        if (AppConfig.INSTANCE.isVip() == true) {
            return;
        }
        // Relies on visible and category already being set by setData, so it should be called
        // after setData.
        if (visible) {
            TrackManager.trackShow(from, category);
            StatisticsManager.getInstance().trackShow(from, category);
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public void setData(BottomBean.BottomItem data) {
        // For VIP users the item is not stored, so a later refresh or click still sees the
        // previous data.
        if (AppConfig.INSTANCE.isVip() == true) {
            setVisibility(GONE);
            visible = false;
            return;
        }
        this.data = data;
        LogUtil.e("Nemo", "setData bottomView");
        try {
            // Any exception during refresh is only printed, which can leave the banner partly
            // filled.
            refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setOnBottomVipClick(View.OnClickListener vipClickListener) {
        this.vipClickListener = vipClickListener;
    }

    public void reportClick() {
        // Sends the same from and category pair to both tracking back ends.
        TrackManager.trackClick(from, category);
        StatisticsManager.getInstance().trackClick(from, category);
    }


}
