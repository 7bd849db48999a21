package com.jalnoren.plugin.shop.utils

import android.content.Intent
import android.net.Uri
import com.jalnoren.app.App
import com.jalnoren.plugin.shop.manager.ShopDataManager
import com.jalnoren.utils.ApkUtil
import com.ralbetec.jalnoren.base.AppContextHolder
import com.ralbetec.jalnoren.eshop.AppConfig

/**
 * Hands the shop module what it needs from the app: the application, and the bridge that tells the overseas
 * flag, opens links and gives the packages' prices.
 */
object ShopUtils {
    fun init() {
        AppContextHolder.setApp(App.get())
        AppConfig.bridge = object : AppConfig.Bridge {
            override fun isOverseas() = ApkUtil.isInternationalApp()

            override fun openLink(link: String) {
                App.get().curActivity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            }

            override fun getPrice(packageId: String): String? = ShopDataManager.get().getPrice(packageId)
        }
    }
}
