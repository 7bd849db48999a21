package com.jalnoren.bean

/** A purchase the user owns. */
class OwnPurchaseBean(val productId: String)
