package com.ralbetec.jalnoren.eshop.manager;

import java.util.Map;

/**
 * Hands the shop's Sharjah events to the implementation the app registers; without one they are dropped.
 */
public class SharjahEventManager {
    private static final SharjahEventManager INSTANCE = new SharjahEventManager();
    private IShajiah shajiah;

    public static SharjahEventManager get() {
        return INSTANCE;
    }

    public void registerShajiahImp(IShajiah imp) {
        shajiah = imp;
    }

    public void recordDetailClick(String[] clickType, Map<String, String> params) {
        if (shajiah != null) {
            shajiah.recordDetailClick(clickType, params);
        }
    }

    public interface IShajiah {
        /** A click on the detail page: what was clicked, with the product's id and name. */
        void recordDetailClick(String[] clickType, Map<String, String> params);
    }
}
