/*
 * Collects appViewModel.getOrderListFlow() into a CategoriesResultCollector, which reports errors
 * with a toast. It suspends until that flow completes or the calling coroutine is cancelled.
 */
package com.telsavio.screen.compose.category

import android.content.Context
import androidx.compose.runtime.MutableState
import com.app.mazade.ubuy.categoriesnew.ShopByCategoryViewModel
import com.telsavio.api.viewmodel.AppViewModel
import kotlinx.coroutines.Job

internal suspend fun collectCategoriesFlow(
    appViewModel: AppViewModel,
    shopViewModel: ShopByCategoryViewModel,
    context: Context,
    collectJob: MutableState<Job?>
) {
    appViewModel.getOrderListFlow().collect(
        CategoriesResultCollector(
            shopViewModel,
            context,
            collectJob
        )
    )
}
