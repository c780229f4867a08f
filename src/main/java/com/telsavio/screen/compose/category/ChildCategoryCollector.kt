/*
 * Handles each result of a child-category request for the parent at a given index. Loading is
 * ignored. A success with a non-empty category list replaces that parent's children in the view
 * model. A null, empty or failed result deselects the parent instead. Both final outcomes first
 * cancel whatever job the shared reference holds.
 */
package com.telsavio.screen.compose.category

import com.app.mazade.ubuy.categoriesnew.ShopByCategoryViewModel
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.category.AllCategoriesModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/**
 * Flow collector for one-level child category API.
 */
class ChildCategoryCollector(
    private val jobRef: Ref.ObjectRef<Job?>,
    private val viewModel: ShopByCategoryViewModel,
    private val index: Int
) : FlowCollector<ApiResult<AllCategoriesModel>> {

    override suspend fun emit(value: ApiResult<AllCategoriesModel>) = handleResult(value)

    private fun handleResult(result: ApiResult<AllCategoriesModel>) {
        when (result) {
            is ApiResult.Loading -> { /* nothing to do while loading */ }
            is ApiResult.Success -> {
                // If the reference still holds null, the safe call skips cancelling and handling
                // continues.
                jobRef.element?.cancel()
                val categories = result.data?.data
                // Null data and zero categories are treated the same, so the parent is deselected
                // rather than given an empty child list.
                if (categories != null && categories.categories.isNotEmpty()) {
                    viewModel.replaceChildren(index, categories)
                } else {
                    viewModel.deselectParent(index)
                }
            }
            is ApiResult.Error -> {
                jobRef.element?.cancel()
                viewModel.deselectParent(index)
            }
        }
    }
}
