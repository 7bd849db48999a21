// Stands in for the JSON proxy of the maker's base library: Gson.
package com.ralbetec.jalnoren.base.proxy

import com.google.gson.Gson

object JsonUtil {
    @JvmStatic
    fun <T> fromJson(json: String?, type: Class<T>): T = Gson().fromJson(json, type)
}
