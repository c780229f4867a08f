/*
 * Counterpart of collectCategoriesFlow without toasts: it collects appViewModel.getOrderListFlow()
 * into a CategoriesResultCollectorNoToast, so errors only set the empty state. It suspends until
 * the flow ends or is cancelled.
 */
package com.telsavio.screen.compose.category

import androidx.compose.runtime.MutableState
import com.app.mazade.ubuy.categoriesnew.ShopByCategoryViewModel
import com.telsavio.api.viewmodel.AppViewModel
import kotlinx.coroutines.Job

internal suspend fun collectCategoriesFlowSilently(
    appViewModel: AppViewModel,
    shopViewModel: ShopByCategoryViewModel,
    collectJob: MutableState<Job?>
) {
    appViewModel.getOrderListFlow().collect(
        CategoriesResultCollectorNoToast(
            shopViewModel,
            collectJob
        )
    )
}
