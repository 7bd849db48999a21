// Stands in for RxBus of the maker's utilities library: events posted under a tag reach the subscribers of that tag and type.
package com.ralbetec.jalnoren.utils

import rx.Observable
import rx.subjects.PublishSubject

class RxBus private constructor() {
    private val bus = PublishSubject.create<Pair<String, Any>>().toSerialized()

    fun post(tag: String, event: Any) {
        bus.onNext(tag to event)
    }

    /** The events of the tag and type; a subscriber leaves the bus when it unsubscribes. */
    fun <T> autoUnRegister(tag: String, type: Class<T>): Observable<T> =
        bus.filter { it.first == tag && type.isInstance(it.second) }.map { type.cast(it.second) }

    companion object {
        private val INSTANCE = RxBus()

        @JvmStatic
        fun get() = INSTANCE
    }
}
