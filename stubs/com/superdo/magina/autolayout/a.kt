// Stands in for the magina layout-scaling library's obfuscated class a: the screen's scale.
package com.superdo.magina.autolayout

object a {
    @JvmStatic
    fun super_() = AutoLayout.getScale()
}
