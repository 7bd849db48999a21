package com.ralbetec.jalnoren.eshop.manager

import com.ralbetec.jalnoren.eshop.bean.GoodsExtraInfo

/**
 * The goods' sale states by good type, as the home screen last loaded them from the shop server.
 */
object GoodsInfoMapper {
    var infos: Map<String, GoodsExtraInfo> = emptyMap()

    fun mapExtraInfo(type: String) = infos[type]
}
