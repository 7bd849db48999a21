// Stands in for the shop's server: answers a request path ("config", "groups", "extraInfo", "products/<id>", "prices/<code>") with that part of shop_catalogue.json, which ships beside it.
package com.ralbetec.jalnoren.baseservice

import com.ralbetec.jalnoren.utils.NetUtil
import org.json.JSONObject
import java.io.IOException

object ShopServer {
    private val catalogue by lazy { JSONObject(javaClass.getResource("shop_catalogue.json")!!.readText()) }

    /** The JSON text at the path, null when the catalogue has none; without a network the request fails. */
    @JvmStatic
    @Throws(IOException::class)
    fun request(path: String): String? {
        if (!NetUtil.isNetActive()) throw IOException("No network")
        var node: Any? = catalogue
        for (key in path.split("/")) node = (node as? JSONObject)?.opt(key)
        return node?.toString()
    }
}
