/*
 * Collects the view model's general-data flow, skipping nulls; collectLatest cancels an unfinished
 * handleGeneralUserData when a newer result arrives.
 */
package com.app.mazade.ubuy.comman.data.newproductdetail

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull

internal suspend fun AddToCartOneSearchData.collectGeneralUserData() {
    appViewModel.generalDataFlow
        .filterNotNull()
        .collectLatest { result ->
            handleGeneralUserData(result)
        }
}
