/*
 * Handles each result of a request for the children of one child category, identified by a parent
 * index and a child index. Loading is ignored. A success with a non-empty list refreshes that
 * child in the view model. Null data, an empty list or an error deselects the child. Both final
 * outcomes cancel the job held in the shared reference.
 */
package com.telsavio.screen.compose.category

import com.app.mazade.ubuy.categoriesnew.ShopByCategoryViewModel
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.category.AllCategoriesModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/**
 * Flow collector for two-level nested child category API.
 */
class NestedChildCategoryCollector(
    private val jobRef: Ref.ObjectRef<Job?>,
    private val viewModel: ShopByCategoryViewModel,
    private val parentIndex: Int,
    private val childIndex: Int
) : FlowCollector<ApiResult<AllCategoriesModel>> {

    override suspend fun emit(value: ApiResult<AllCategoriesModel>) = handleResult(value)

    private fun handleResult(result: ApiResult<AllCategoriesModel>) {
        when (result) {
            is ApiResult.Loading -> { /* nothing to do while loading */ }
            is ApiResult.Success -> {
                // A null job in the reference is skipped, so the result is still applied.
                jobRef.element?.cancel()
                val categories = result.data?.data
                // For example, a success whose data has zero categories goes to deselectChild,
                // leaving the parent selection untouched.
                if (categories != null && categories.categories.isNotEmpty()) {
                    viewModel.refreshChild(parentIndex, childIndex, categories)
                } else {
                    viewModel.deselectChild(parentIndex, childIndex)
                }
            }
            is ApiResult.Error -> {
                jobRef.element?.cancel()
                viewModel.deselectChild(parentIndex, childIndex)
            }
        }
    }
}
