/*
 * Handles category results the same way as CategoriesResultCollector but holds no Context, so an
 * Error only switches the view model to the empty state and shows no toast. Loading turns the
 * loading flag on. Success copies the categories in and clears both flags. Both Success and Error
 * cancel the job stored in collectJob.
 */
package com.telsavio.screen.compose.category

import androidx.compose.runtime.MutableState
import com.app.mazade.ubuy.categoriesnew.ShopByCategoryViewModel
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.category.AllCategoriesModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector

internal class CategoriesResultCollectorNoToast(
    private val shopViewModel: ShopByCategoryViewModel,
    private val collectJob: MutableState<Job?>
) : FlowCollector<ApiResult<AllCategoriesModel>?> {
    override suspend fun emit(value: ApiResult<AllCategoriesModel>?) {
        handleResult(value)
    }

    private suspend fun handleResult(result: ApiResult<AllCategoriesModel>?) {
        when (result) {
            is ApiResult.Loading -> {
                shopViewModel.setLoading(true)
                shopViewModel.setEmptyState(false)
            }
            is ApiResult.Success -> {
                // The cancel happens even when result.data or its categories are null, and in that
                // case the loading and empty flags keep their previous values.
                collectJob.value?.cancel()
                val categoriesList = result.data?.data?.categories
                if (categoriesList != null) {
                    // Hand the view model its own copy of the list.
                    shopViewModel.setCategories(ArrayList(categoriesList))
                    shopViewModel.setLoading(false)
                    shopViewModel.setEmptyState(false)
                }
            }
            is ApiResult.Error -> {
                collectJob.value?.cancel()
                shopViewModel.setLoading(false)
                shopViewModel.setEmptyState(true)
            }
            // A null emission changes nothing.
            null -> Unit
        }
    }
}
