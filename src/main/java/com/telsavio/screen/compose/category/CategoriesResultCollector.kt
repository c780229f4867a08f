/*
 * Turns each category result emitted into it into view-model state for the category screen.
 * Loading turns the loading flag on. Success stores a copy of the categories and clears both
 * flags. Error shows the empty state along with a short toast of its message. Success and Error
 * also cancel the job held in collectJob, so if that is the coroutine running this collection,
 * handling stops after the first final result.
 */
package com.telsavio.screen.compose.category

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.app.mazade.ubuy.categoriesnew.ShopByCategoryViewModel
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.category.AllCategoriesModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector

internal class CategoriesResultCollector(
    private val shopViewModel: ShopByCategoryViewModel,
    private val context: Context,
    private val collectJob: MutableState<Job?>
) : FlowCollector<ApiResult<AllCategoriesModel>?> {
    /**
     * Every emitted value, null included, goes straight to handleResult.
     */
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
                // The cancel happens before the null check, so a Success without categories still
                // ends the job but leaves the loading and empty flags as they were.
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
                Toast.makeText(context, result.message, Toast.LENGTH_SHORT).show()
            }
            null -> Unit
        }
    }
}
