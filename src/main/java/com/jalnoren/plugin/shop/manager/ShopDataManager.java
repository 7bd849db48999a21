package com.jalnoren.plugin.shop.manager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalnoren.utils.LogUtil;
import com.ralbetec.jalnoren.eshop.AppConfig;
import com.ralbetec.jalnoren.baseservice.ShopServer;

import java.io.IOException;

/**
 * The shop's data from the shop server: its settings, handed to the shop module at start, and the packages'
 * prices.
 */
public class ShopDataManager {
    private static final ShopDataManager INSTANCE = new ShopDataManager();

    public static ShopDataManager get() {
        return INSTANCE;
    }

    /** Without an answer the shop keeps its default settings. */
    public void init() {
        String settings = request("config");
        if (settings != null) {
            AppConfig.INSTANCE.setSettings(new Gson().fromJson(settings, AppConfig.Settings.class));
        }
    }

    /** The package's price, null when the server has none. */
    public String getPrice(String packageId) {
        String price = request("prices/" + packageId);
        return price == null ? null : new Gson().fromJson(price, JsonObject.class).get("price").getAsString();
    }

    private String request(String path) {
        try {
            return ShopServer.request(path);
        } catch (IOException e) {
            LogUtil.e(e);
            return null;
        }
    }
}
