package com.ralbetec.jalnoren.eshop.page.shop

import android.net.ConnectivityManager
import android.net.Network
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalnoren.managers.JalnorenPayManager
import com.ralbetec.jalnoren.baseservice.template.BaseActivity
import com.ralbetec.jalnoren.eshop.AppConfig
import com.ralbetec.jalnoren.eshop.R
import com.ralbetec.jalnoren.eshop.ShopManager
import com.ralbetec.jalnoren.eshop.bean.GoodsExtraInfo
import com.ralbetec.jalnoren.eshop.manager.EshopAioManager
import com.ralbetec.jalnoren.eshop.manager.GoodsInfoMapper
import com.ralbetec.jalnoren.eshop.page.shop.adapter.GoodsAction
import com.ralbetec.jalnoren.eshop.page.shop.adapter.GoodsAdapter
import com.ralbetec.jalnoren.eshop.page.shop.bean.GoodsData
import com.ralbetec.jalnoren.eshop.page.shop.bean.GoodsGroup
import com.ralbetec.jalnoren.eshop.page.shop.bean.HomeRefreshEvent
import com.ralbetec.jalnoren.eshop.page.shop.view.ErrorLayout
import com.ralbetec.jalnoren.eshop.page.shop.view.LoadingLayout
import com.ralbetec.jalnoren.baseservice.ShopServer
import com.ralbetec.jalnoren.utils.RxBus

/**
 * The shop's home screen: the goods groups from the shop server in a list (banners, grids, fill-screen groups,
 * then the footer), the loading layer while they load and the error layer, with retry, when that fails. It acts
 * for the list's cards: their states come from billing's purchases and the goods' sale states, and a tap opens the
 * good's detail screen. A network coming back reloads the pictures that failed.
 */
class ShopActivity : BaseActivity(), GoodsAction {
    private lateinit var list: RecyclerView
    private lateinit var loading: LoadingLayout
    private lateinit var error: ErrorLayout

    private val netCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            RxBus.get().post(HOME_REFRESH_ACTION, HomeRefreshEvent("KEY_REFRESH_ITEM_WHEN_NET_CHANGE"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop)
        list = findViewById(R.id.goods_list)
        loading = findViewById(R.id.layout_loading)
        error = findViewById(R.id.layout_error)
        list.layoutManager = LinearLayoutManager(this)
        error.setOnRetry { load() }
        findViewById<View>(R.id.button_close).setOnClickListener { finish() }
        getSystemService(ConnectivityManager::class.java).registerDefaultNetworkCallback(netCallback)
        EshopAioManager.recordHomePageExpo("首页")
        // The groups are sized from the list's size: they load once it is laid out.
        list.post { load() }
    }

    /** Asks the shop server for the groups and the goods' sale states in the background. */
    private fun load() {
        loading.show()
        error.hide()
        Thread {
            try {
                val groups = Gson().fromJson(ShopServer.request("groups"), Array<GoodsGroup>::class.java).toList()
                val infos = Gson().fromJson<Map<String, GoodsExtraInfo>>(
                    ShopServer.request("extraInfo"), object : TypeToken<Map<String, GoodsExtraInfo>>() {}.type
                )
                runOnUiThread {
                    GoodsInfoMapper.infos = infos
                    list.adapter = GoodsAdapter(list, groups, this)
                    loading.hide()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                runOnUiThread {
                    loading.hide()
                    error.showError()
                }
            }
        }.start()
    }

    override fun getState(version: String, isOnSale: Boolean, refIdAlt: String, moduleIds: List<String>) = when {
        JalnorenPayManager.queryPurchases().orEmpty().any { it.productId in moduleIds } -> 2
        AppConfig.isVip() -> 3
        isOnSale -> 1
        else -> 4
    }

    /** Only a purchasable good's button acts: it opens the good's detail screen, where it is bought. */
    override fun onButtonClicked(state: Int, moduleId: String, goods: GoodsData) {
        if (state == 4) openDetail(moduleId, goods)
    }

    override fun onShareClicked(state: Int, moduleId: String, goods: GoodsData, shareIcon: View) = openDetail(moduleId, goods)

    override fun getButtonUrl(isLongText: Boolean): String? = null

    override fun isScrollBlocked() = list.scrollState != RecyclerView.SCROLL_STATE_IDLE

    private fun openDetail(moduleId: String, goods: GoodsData) {
        EshopAioManager.recordHomeItemClick(goods.getId(), goods.getLocationPath())
        ShopManager.openShopDetailActivity(this, moduleId, goods.getId(), false, false)
    }

    override fun onDestroy() {
        getSystemService(ConnectivityManager::class.java).unregisterNetworkCallback(netCallback)
        super.onDestroy()
    }

    override fun finish() {
        super.finish()
        ShopManager.callback?.onCloseShop("商城首页")
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    companion object {
        const val HOME_REFRESH_ACTION = "HOME_REFRESH_ACTION"
    }
}
