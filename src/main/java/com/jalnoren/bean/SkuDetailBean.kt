package com.jalnoren.bean

/** A product's details as billing gives them. */
class SkuDetailBean
