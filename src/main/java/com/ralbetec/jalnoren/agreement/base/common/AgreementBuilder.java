/*
 * Collects the settings for showing one agreement and passes them through show to whatever
 * IAgreement AgreementManager.get returns. The agreement type is fixed by the constructor and is
 * CUSTOM by default. Every other value starts at a default and is changed by chainable setters
 * that return this same builder. Setters store values as given, with no checks. A confirmation
 * view also carries a second, linked builder.
 */
package com.ralbetec.jalnoren.agreement.base.common;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.ralbetec.jalnoren.agreement.base.AgreementManager;

/**
 * @description 协议参数构建器
 */
public class AgreementBuilder {
    //通过构造方法设置的值
    private int agreementType;
    //通过方法设置的值
    private int viewType = AgreementViewType.TITLE;
    private String title = null;
    /**
     * Holds an ActivityInfo orientation constant. It is sensor portrait unless setScreenLandscape
     * is called, and setScreenPortrait sets it back.
     */
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    /**
     * Stays 0 unless setNotchSize is called; no range is enforced, so any int is stored.
     */
    private int notchSize = 0;
    /**
     * hasExitBtn and requestCode change only together in setHasExitBtn, and no method turns the
     * exit button off again.
     */
    private boolean hasExitBtn = false;
    private boolean useWideViewPort = true;
    private int requestCode = 0;
    /**
     * url, h5Url and path all start null and are set independently, so nothing stops more than one
     * from being set.
     */
    private String url = null;
    private String h5Url = null;
    private String path = null;
    private String platformId = null;
    /**
     * Set only by asConfirmationView; asTitleView switches the view type back but leaves this link
     * in place.
     */
    private AgreementBuilder serviceAgreementBuilder = null;

    /**
     * @description 设置 AgreementType
     * @param agreementType 协议类型（自定义类型、隐私协议、功能协议、付费协议）
     */
    public AgreementBuilder(@AgreementType int agreementType) {
        this.agreementType = agreementType;
    }

    /**
     * @description 使用默认的AgreementType（自定义）
     */
    public AgreementBuilder() {
        this.agreementType = AgreementType.CUSTOM;
    }

    /**
     * @description 以标题样式显示协议（Title，Content） ViewType=AgreementViewType.TITLE
     *      调用 AgreementViewType.TITLE,默认使用此方法
     */
    public AgreementBuilder asTitleView() {
        this.viewType = AgreementViewType.TITLE;
        return this;
    }

    /**
     * @description 以是否同意协议样式显示协议（Title，Content，Content） ViewType=AgreementViewType.CONFIRMATION
     *      调用 AgreementViewType.CONFIRMATION
     * @param builder 传入与之关联的另一个协议类型
     */
    public AgreementBuilder asConfirmationView(AgreementBuilder builder) {
        this.viewType = AgreementViewType.CONFIRMATION;
        // A null builder is accepted and stored as the linked agreement.
        this.serviceAgreementBuilder = builder;
        return this;
    }

    /**
     * @description 设置协议标题
     */
    public AgreementBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * @description 设置协议容器屏幕方向
     */
    public AgreementBuilder setScreenLandscape() {
        this.orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        return this;
    }

    /**
     * @description 设置协议容器屏幕方向
     */
    public AgreementBuilder setScreenPortrait() {
        this.orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        return this;
    }

    /**
     * @description 设置协议容器页面刘海屏、水滴屏尺寸
     */
    public AgreementBuilder setNotchSize(int notchSize) {
        this.notchSize = notchSize;
        return this;
    }

    /**
     * @description 设置协议有退出按钮
     * @param requestCode 自定义取消请求码
     */
    public AgreementBuilder setHasExitBtn(int requestCode) {
        this.hasExitBtn = true;
        // requestCode stays 0 unless this method is called.
        this.requestCode = requestCode;
        return this;
    }

    /**
     * @description url表示网络上的地址，可以是h5。
     * @param url 传入网络上的地址
     */
    public AgreementBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * @description 设置h5地址
     * @param h5Url 传入网络上的地址。
     */
    public AgreementBuilder setH5Url(String h5Url) {
        this.h5Url = h5Url;
        return this;
    }

    /**
     * @description path表示app内部的文件路径。
     * @param path app目录下的文件路径。
     */
    public AgreementBuilder setPath(String path) {
        this.path = path;
        return this;
    }

    /**
     * @description 设置协议容器平台id
     */
    public AgreementBuilder setPlatformId(String platformId) {
        this.platformId = platformId;
        return this;
    }

    /**
     * @description 设置协议容器是否使用WideViewPort
     */
    public AgreementBuilder setUseWideViewPort(boolean useWideViewPort) {
        this.useWideViewPort = useWideViewPort;
        return this;
    }

    public int getAgreementType() {
        return agreementType;
    }

    /**
     * viewType  0:Title; 1:Confirmation; 2:TitleVip
     */
    public int getViewType() {
        return viewType;
    }

    public String getTitle() {
        return title;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getNotchSize() {
        return notchSize;
    }

    public boolean getHasExitBtn() {
        return hasExitBtn;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getUrl() {
        return this.url;
    }

    public String getH5Url() {
        return h5Url;
    }

    public String getPath() {
        return this.path;
    }

    public String getPlatformId() {
        return this.platformId;
    }

    public boolean getUseWideViewPort() {
        return this.useWideViewPort;
    }

    public AgreementBuilder getServiceAgreementBuilder() {
        return serviceAgreementBuilder;
    }

    /**
     * 打开此协议==>> AgreementManager.get().showAgreement(activity, this)
     */
    public boolean show(Activity activity) {
        // With the default AgreementManager this returns false and nothing is shown.
        return AgreementManager.get().showAgreement(activity, this);
    }

    @Override
    public String toString() {
        // notchSize, useWideViewPort and the linked builder are left out, so two builders with the
        // same text can still differ.
        return "{ AgreementType:"+ agreementType + ", ViewType:" + viewType + ", HasExitBtn:" + hasExitBtn + ", RequestCode:" + requestCode + ", Url:" + url + ", H5Url:" + h5Url + ", FilePath:" + path + ", PlatformId:" + platformId + " title:"+title+", orientation:"+orientation+" }";
    }

}
