package com.ralbetec.jalnoren.eshop.manager;

import com.ralbetec.jalnoren.base.proxy.AnalysisManager;

/**
 * The shop's own statistics of its bottom bar: shows and clicks, by page and purchase type.
 */
public class StatisticsManager {
    private static final StatisticsManager INSTANCE = new StatisticsManager();

    public static StatisticsManager getInstance() {
        return INSTANCE;
    }

    public void trackShow(String from, String category) {
        AnalysisManager.recordEvent("eshop_bottom_show", from, category);
    }

    public void trackClick(String from, String category) {
        AnalysisManager.recordEvent("eshop_bottom_click", from, category);
    }
}
