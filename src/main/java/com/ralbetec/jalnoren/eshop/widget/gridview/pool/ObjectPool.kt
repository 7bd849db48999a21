package com.ralbetec.jalnoren.eshop.widget.gridview.pool

/**
 * Objects kept for reuse: obtain takes the last one put, null when none is left.
 */
class ObjectPool<T> {
    private val objects = ArrayList<T>()

    fun obtain(): T? = objects.removeLastOrNull()

    fun put(item: T) {
        objects.add(item)
    }
}
