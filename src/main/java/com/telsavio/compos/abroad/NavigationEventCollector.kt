package com.telsavio.compos.abroad

import android.content.Context

import kotlinx.coroutines.flow.FlowCollector

internal class NavigationEventCollector(
    val context: Context,
) : FlowCollector<NavigationEvent> {
    /**
     * Always throws, so collecting this ends on the first event.
     */
    override suspend fun emit(value: NavigationEvent) {
        // No NavigationEvent branch is handled, so any emitted event is unmatched
        throw NoWhenBranchMatchedException()
    }
}
