package com.ralbetec.jalnoren.eshop;

import com.ralbetec.jalnoren.baseservice.ShopServer;
import com.ralbetec.jalnoren.utils.HandlerUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The shop's switch in the shop server's settings: when enabled, the goods' prices are fetched from the server
 * and the loading layer shows a still character.
 */
public class SwitchConfig {
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Asks the shop server for the products' prices in the background, then hands the main thread the price JSON
     * by product code; products without a price, or failing, are left out.
     */
    public void fetchPrices(List<String> codes, Function1<Map<String, String>, Unit> callback) {
        new Thread(() -> {
            Map<String, String> prices = new HashMap<>();
            for (String code : codes) {
                try {
                    String price = ShopServer.request("prices/" + code);
                    if (price != null) {
                        prices.put(code, price);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            HandlerUtil.runOnUiThread(() -> callback.invoke(prices));
        }).start();
    }
}
