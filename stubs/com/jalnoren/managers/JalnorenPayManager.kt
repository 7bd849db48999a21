// Stands in for the billing service's purchase manager: nothing is bought here, so it answers unpaid; only tests add purchases.
package com.jalnoren.managers

import com.jalnoren.bean.OwnPurchaseBean

object JalnorenPayManager {
    internal val purchases = mutableListOf<OwnPurchaseBean>()

    fun queryPurchases(): List<OwnPurchaseBean>? = purchases.toList()
}
