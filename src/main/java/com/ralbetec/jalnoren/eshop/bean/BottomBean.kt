package com.ralbetec.jalnoren.eshop.bean

import com.google.gson.annotations.SerializedName

class BottomBean {
    /**
     * The bottom VIP bar's settings: shown unless [show] is 0, its art, text and the link of its button.
     */
    class BottomItem(
        @SerializedName("isShow") val show: Int = 0,
        val bgUrl: String? = null,
        val payIconUrl: String? = null,
        val textColor: String? = null,
        val content: String? = null,
        val link: String? = null
    )
}
