/*
 * Plugs the shop module into the app's module system and acts as its own IShop implementation, so
 * callers reach ShopManager through it. After SDK start-up it prepares the shop helpers and the
 * data manager, then registers the event bridge. The open methods install ShopCallbackImpl on
 * ShopManager before launching a page, so the pages can report back, and they tag crash reports
 * with the current app state. Purchase queries go to the pay manager and never return null.
 */
package com.jalnoren.plugin.shop;

import android.app.Activity;
import android.content.Context;

import com.jalnoren.base.AppModule;
import com.jalnoren.bean.OwnPurchaseBean;
import com.jalnoren.bean.SkuDetailBean;
import com.jalnoren.managers.JalnorenPayManager;
import com.jalnoren.managers.CrashExtraInfoManager;
import com.jalnoren.plugin.shop.impl.ShajiahImpl;
import com.jalnoren.plugin.shop.impl.ShopCallbackImpl;
import com.jalnoren.plugin.shop.manager.ShopDataManager;
import com.jalnoren.plugin.shop.utils.ShopUtils;
import com.jalnoren.plugins.interfaces.IShop;
import com.ralbetec.jalnoren.eshop.ShopManager;
import com.ralbetec.jalnoren.eshop.manager.SharjahEventManager;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Description：APP包也调用接口类
 */
public class PluginShop extends AppModule<IShop> implements IShop {
    public PluginShop(Context context) {
        super(context);
    }

    /**
     * Runs after the base class's SDK hook; the shop utilities and data manager are set up before
     * the event bridge is registered.
     */
    @Override
    public void afterSDKInit() {
        super.afterSDKInit();
        ShopUtils.INSTANCE.init();

        ShopDataManager.get().init();

        //回调沙加
        SharjahEventManager.get().registerShajiahImp(new ShajiahImpl());
    }

    @Override
    public String desc() {
        return "矩阵商城组件";
    }

    @Override
    public String getModuleName() {
        return "Shop";
    }


    @Override
    protected IShop getModuleImpl() {
        return this;
    }

    @Override
    public void vipPurchase(String from) {

    }

    /**
     * 刷新数据
     */
    public static void refresh() {
        ShopManager.INSTANCE.refreshData();
    }


    public void refreshData() {
        refresh();
    }

    /**
     * Calls the listener at once, on the caller's thread, with an empty list; isBuy is not read.
     */
    @Override
    public void getSkuDetail(boolean isBuy, Function1<? super List<SkuDetailBean>, Unit> listener) {
        listener.invoke(new ArrayList<>());

    }

    /**
     * A null result from the pay manager becomes a new empty list, so callers can iterate without
     * a null check.
     */
    @Override
    public List<OwnPurchaseBean> alreadyPayList() {
        List<OwnPurchaseBean> ownPurchases = JalnorenPayManager.INSTANCE.queryPurchases();
        if (ownPurchases != null) {
            return ownPurchases;
        } else {
            return new ArrayList<>();

        }
    }

    @Override
    public void openShop(Activity activity, ShopInfoBean data) {
        ShopManager.INSTANCE.setCallback(ShopCallbackImpl.INSTANCE);
        CrashExtraInfoManager.INSTANCE.setExtraInfo("appState", "进入矩阵商城");
        ShopManager.INSTANCE.openShopActivity(activity);
    }

    /**
     * A null data sets only the callback and the crash tag. Passing true as needClear makes the
     * detail page clear ShopManager's data when it is destroyed. Any exception while opening is
     * printed, not thrown.
     */
    @Override
    public void openShopDetail(Activity activity, ShopInfoBean data) {

        ShopManager.INSTANCE.setCallback(ShopCallbackImpl.INSTANCE);
        CrashExtraInfoManager.INSTANCE.setExtraInfo("appState", "进入矩阵商城详情页");
        if (data != null) {
            try {
                ShopManager.INSTANCE.openShopDetailActivity(activity, data.getModuleID(), data.getGoodsID(), true, data.getShowReward());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
