package com.ralbetec.jalnoren.eshop.page.shop.bean

/**
 * What the home list's cards should do again, posted on RxBus under "HOME_REFRESH_ACTION": "KEY_REFRESH_ITEM"
 * (their states) or "KEY_REFRESH_ITEM_WHEN_NET_CHANGE" (images not loaded yet).
 */
class HomeRefreshEvent(val key: String)
