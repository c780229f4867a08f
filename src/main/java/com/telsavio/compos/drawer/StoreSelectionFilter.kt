package com.telsavio.compos.drawer

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Flow that keeps only the positive values of [flow]. */
class StoreSelectionFilter(
    private val flow: Flow<Int>
) : Flow<Int> {
    /**
     * Each collect starts a new collection of the upstream flow. Zero and negative values never
     * reach the collector.
     */
    override suspend fun collect(collector: FlowCollector<Int>) {
        val filterCollector = StoreSelectionFilterCollector(collector)
        flow.collect(filterCollector)
    }
}
