/*
 * Reports e-shop analytics events by passing a fixed event key, plus any string values, to
 * AnalysisManager.recordEvent. The events cover home data requests and exposure, card clicks,
 * payment outcome, the detail page, image loads, the bottom banner and video playback. The keys
 * are public static non-final fields, so reassigning one changes what every later call reports
 * under that event. No other state is kept, and the methods can be called in any order. Boolean
 * and numeric inputs are turned into text before they are sent.
 */
package com.ralbetec.jalnoren.eshop.manager;

import android.util.Log;

import com.ralbetec.jalnoren.base.proxy.AnalysisManager;

public class EshopAioManager {


    /**
     * 图片加载结果
     */
    public static String KEY_IMAGE_LOAD = "OB7A17D22_4600_9786_E3FF_194209D2A411";
    /**
     *首页图片请求总量
     */
    public static String KEY_IMAGE_REQUEST = "D97F99F36_E4F4_E550_12D2_0FC5FD0BDF3B";

    /**
     * 首页数据请求
     */
    public static String KEY_REQUEST_DATA = "NB8A693AE_398E_9E21_82C4_72FCD47125C1";

    /**
     * 首页展示
     */
    public static String KEY_EXPO_HOME = "VD4C24ED1_589E_99FC_4795_C439115D4FBF";

    /**
     * 首页卡片点击
     */
    public static String KEY_ITEM_CLICK = "Q68199198_8ABA_E724_48CF_31295F79491D";

    /**
     * 卡片点击反馈
     */
    public static String KEY_ITEM_CLICK_FEED_BACK = "F7F0EDE7A_61FE_CC40_0CBF_63188C5CA9E7";

    /**
     * 支付事件
     */
    public static String KEY_PAY_SUCCESS = "GB6E37DD0_7034_B65B_ADF3_9D9FBEF93CE0";
    /**
     * Payment failure key; recordPayFail sends tp under this key in the same position that
     * recordPaySuccess uses.
     */
    public static String KEY_PAY_FAIL = "ICF37EEBE_2222_9397_1150_3662E52D6F94";

    /**
     * Key for the detail page being shown; recordDetailShow sends it with the goods id.
     */
    public static String KEY_DETAIL_SHOW = "D474CBB91_88EC_F0DA_CEAF_3EA5E1FEC071";

    /**
     * 详情页按钮点击
     */
    public static String KEY_DETAIL_CLICK = "J523852AF_304F_13DF_5EB5_7E742E7E86CB";

    /**
     * 底部弹窗点击
     */
    public static String KEY_BOTTOM_BANNER_CLICK = "XCECFC69F_EB5E_BF32_11E9_8327ACFECB13";

    /**
     * 底部弹窗展示
     */
    public static String KEY_BOTTOM_BANNER_SHOW = "V0A4B5F43_9D11_5E55_8064_57A4E51CF9D3";

    /**
     * Video playback keys: duration, start, and end (the end event carries a drag flag).
     */
    public static String VIDEO_DURATION = "M3476D50F_A24F_EF44_7801_9EDC076988F0";

    public static String VIDEO_START ="E7C7194B4_7EF7_D959_536B_3B89E36B9A66";

    public static String VIDEO_END = "XFEDA2E15_A220_2713_1D27_E66600BF8785";

    public static void recordRequest(String goodId,String tp){
        AnalysisManager.recordEvent(KEY_REQUEST_DATA,goodId,tp);
    }

    public static void recordHomePageExpo(String page){
        AnalysisManager.recordEvent(KEY_EXPO_HOME,page);
    }

    public static void recordHomeItemClick(String goodId,String itemName){
        AnalysisManager.recordEvent(KEY_ITEM_CLICK,goodId,itemName);
    }

    /**
     * When price is null, orderId is sent in its place, so (null, "A1") sends "A1", "A1"; the
     * first value is null only if orderId is also null.
     */
    public static void recordHomeItemClickFeedback(String price ,String orderId){
        if(price==null){
            price=orderId;
        }
        AnalysisManager.recordEvent(KEY_ITEM_CLICK_FEED_BACK,price,orderId);
    }


    public static void recordPaySuccess(String tp){
        AnalysisManager.recordEvent(KEY_PAY_SUCCESS,tp);
    }
    public static void recordPayFail(String tp){

        AnalysisManager.recordEvent(KEY_PAY_FAIL,tp);
    }

    public static void recordDetailShow(String goodId){
        AnalysisManager.recordEvent(KEY_DETAIL_SHOW,goodId);
    }

    public static void recordBtnClick(String goodName,String btnName){
        AnalysisManager.recordEvent(KEY_DETAIL_CLICK,goodName,btnName);
    }

    /**
     * Sends the key with no extra values, so each call records one home image request.
     */
    public static void recordHomeImageRequest(){
        AnalysisManager.recordEvent(KEY_IMAGE_REQUEST);
    }

    /**
     * The success flag becomes one of two fixed text labels, with the url as the second value.
     */
    public static void recordImageLoad(boolean isSuccess,String url){
        AnalysisManager.recordEvent(KEY_IMAGE_LOAD,isSuccess ? "成功":"失败",url);

    }

    public static void recordBottomBannerShow(String from,String category){
        AnalysisManager.recordEvent(KEY_BOTTOM_BANNER_SHOW,from,category);
    }

    public static void recordBottomBannerClick(String from,String category){
        AnalysisManager.recordEvent(KEY_BOTTOM_BANNER_CLICK,from,category);
    }

    public static void recordVideoBegin(String goodsId){
        AnalysisManager.recordEvent(VIDEO_START,goodsId);
    }

    /**
     * The drag flag becomes one of two fixed text labels rather than a boolean.
     */
    public static void recordVideoEnd(String goodsId,boolean isSeekBarDrag){
        AnalysisManager.recordEvent(VIDEO_END,goodsId,isSeekBarDrag?"有拖动行为":"无拖动行为");
    }

    /**
     * Logs the call under the tag "Pim", then sends the duration as decimal text, so 1500 sends
     * "1500"; this method does not set the unit.
     */
    public static void recordVideoDuration(String goodsId,long duration){
        Log.d("Pim", "recordVideoDuration() called with: goodsId = [" + goodsId + "], duration = [" + duration + "]");
        AnalysisManager.recordEvent(VIDEO_DURATION,goodsId,String.valueOf(duration));

    }


}
