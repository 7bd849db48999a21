/*
 * Sends the shop's detail clicks to the app's statistics as one JSON event.
 */
package com.jalnoren.plugin.shop.impl

import com.jalnoren.analytics.AiolosAnalytics
import com.ralbetec.jalnoren.eshop.manager.SharjahEventManager
import org.json.JSONObject

/**
 * Records the shop's Sharjah events through the app's statistics.
 */
class ShajiahImpl : SharjahEventManager.IShajiah {
    override fun recordDetailClick(clickType: Array<String>, params: Map<String, String>) {
        // The parameters become JSON fields, and the click types are joined into one field; for
        // example ["buy","share"] becomes "buy,share".
        val value = JSONObject(params).put("clickType", clickType.joinToString(","))
        AiolosAnalytics.get().recordEvent(DETAIL_CLICK, value.toString())
    }

    companion object {
        const val DETAIL_CLICK = "eshop_detail_click"
    }
}
