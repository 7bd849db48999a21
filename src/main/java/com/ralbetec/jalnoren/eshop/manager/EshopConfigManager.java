package com.ralbetec.jalnoren.eshop.manager;

import com.ralbetec.jalnoren.base.proxy.JsonUtil;
import com.ralbetec.jalnoren.eshop.bean.BottomBean;
import com.ralbetec.jalnoren.baseservice.ShopServer;

import java.io.IOException;

/**
 * The detail page's settings from the shop server: its background and the bottom VIP bar.
 */
public class EshopConfigManager {
    private static EshopConfigManager instance;
    private String bgPath;
    private BottomBean.BottomItem detailVip;

    /**
     * Asks the server on first use; while it cannot be reached the page has neither background nor bar.
     */
    public static synchronized EshopConfigManager get() {
        if (instance == null) {
            try {
                instance = JsonUtil.fromJson(ShopServer.request("config"), EshopConfigManager.class);
            } catch (IOException e) {
                return new EshopConfigManager();
            }
        }
        return instance;
    }

    /** Drops the settings, so the next page asks the server again. */
    public static synchronized void clear() {
        instance = null;
    }

    public String getBgPath() {
        return bgPath;
    }

    public BottomBean.BottomItem getDetailVipConfig() {
        return detailVip;
    }
}
