package com.ralbetec.jalnoren.debug.core.model

/**
 * A page of the debug system, shown by PageActivity.
 */
abstract class DebugPage(private val name: String) {
    fun getPageName() = name
}
