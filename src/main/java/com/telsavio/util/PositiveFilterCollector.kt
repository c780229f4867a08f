/*
 * Passes only strictly positive integers to the wrapped collector, so zero and negative values are
 * dropped.
 */
package com.telsavio.util

import kotlinx.coroutines.flow.FlowCollector

class PositiveFilterCollector(private val collector: FlowCollector<Int>) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        if (value > 0) {
            collector.emit(value)
        }
    }
}
