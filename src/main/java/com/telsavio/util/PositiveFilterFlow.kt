/*
 * Wraps a source flow so that collectors receive only its positive values, by routing each one
 * through PositiveFilterCollector.
 */
package com.telsavio.util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PositiveFilterFlow(private val source: Flow<Int>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(PositiveFilterCollector(collector))
    }
}
