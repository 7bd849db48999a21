package com.jalnoren.bean

/**
 * One configured ad: the ad network that serves it (its name in BasePao) and its ad format.
 */
class AdConfigItemBean(var advertiserType: String? = null, var adFormat: String? = null)
