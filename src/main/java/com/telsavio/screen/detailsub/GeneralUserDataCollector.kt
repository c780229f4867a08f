/*
 * Collects non-null general-data results and passes each one to a new handler; collectLatest
 * cancels an unfinished handler when a newer result arrives.
 */
package com.telsavio.screen.detailsub

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull

class GeneralUserDataCollector(
    private val scrap: AddToCartScrap
) {
    suspend fun collect() {
        scrap.viewModel.generalDataFlow().filterNotNull().collectLatest { result ->
            GeneralUserDataResultHandler(scrap).handle(result)
        }
    }
}
