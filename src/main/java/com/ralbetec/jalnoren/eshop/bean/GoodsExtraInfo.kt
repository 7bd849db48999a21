package com.ralbetec.jalnoren.eshop.bean

/**
 * A good's sale state from the shop server: status 1 while it is free for a limited time.
 */
class GoodsExtraInfo(private val status: Int = 0, private val refIdAlt: String = "1") {
    fun getStatus() = status

    fun getRefIdAlt() = refIdAlt
}
