/*
 * Forwards a value downstream only when its integer form is above zero.
 */
package com.telsavio.compos.drawer

import kotlinx.coroutines.flow.FlowCollector

/** Passes on only values greater than zero. */
class StoreSelectionFilterCollector<T>(
    private val downstream: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast throws ClassCastException for a T that is not a Number, and toInt truncates, so
        // 0.5 becomes 0 and is dropped.
        val shouldEmit = (value as Number).toInt() > 0
        if (shouldEmit) {
            downstream.emit(value)
        }
    }
}
