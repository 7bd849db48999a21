package com.ralbetec.jalnoren.eshop.bean

/**
 * Where a good leads: a page, a choice (such as a layer), its detail page or an action, with the good's type,
 * title and label.
 */
data class PageRouter(val route: String, val type: String, val title: String, val label: String, val target: String) {
    companion object {
        fun pageRoute(type: String, title: String, label: String, pageCode: String) =
            PageRouter("page", type, title, label, pageCode)

        fun selectRoute(type: String, title: String, label: String, selectStyle: String) =
            PageRouter("select", type, title, label, selectStyle)

        fun detailRoute(type: String, title: String, label: String) = PageRouter("detail", type, title, label, "")

        fun actionRoute(type: String, title: String, selectAction: String) =
            PageRouter("action", type, title, "", selectAction)
    }
}
