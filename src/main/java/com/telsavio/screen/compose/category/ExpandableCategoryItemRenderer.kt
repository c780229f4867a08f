/*
 * Renders one row of a lazy category list from shared state: the category at the given index,
 * whether that row is expanded, the expanded and nested-expanded id sets, both view models, the
 * lifecycle owner and the context. The two callbacks each take a Job from the row, so the caller
 * can keep hold of the row's collection jobs.
 */
package com.telsavio.screen.compose.category

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.LifecycleOwner
import com.app.mazade.ubuy.categoriesnew.ShopByCategoryViewModel
import com.telsavio.api.model.category.Categories
import com.telsavio.api.viewmodel.AppViewModel
import kotlinx.coroutines.Job

class ExpandableCategoryItemRenderer(
    private val categories: List<Categories>,
    private val expandedIds: Set<Int>,
    private val nestedExpandedIds: Set<String>,
    private val shopViewModel: ShopByCategoryViewModel,
    private val appViewModel: AppViewModel,
    private val owner: LifecycleOwner,
    private val context: Context,
    private val onItemClick: (Job) -> Unit,
    private val onChildClick: (Job) -> Unit
) {
    @Composable
    fun renderItem(scope: LazyItemScope, index: Int) {
        val category = categories[index]
        // Expansion is looked up by list position, not by a field of the category. With
        // expandedIds = {0, 3}, the rows at index 0 and 3 render expanded and the row at index 1
        // does not.
        val isExpanded = expandedIds.contains(index)
        // The row of ExpandableCategoryList; expandedIds doubles as the ids still loading.
        ExpandableCategoryItem(
            category = category,
            index = index,
            isExpanded = isExpanded,
            loadingParentIds = expandedIds,
            loadingNestedIds = nestedExpandedIds,
            viewModel = shopViewModel,
            appViewModel = appViewModel,
            lifecycleOwner = owner,
            context = context,
            onCollectJobUpdate = onItemClick,
            onChildCollectJobUpdate = onChildClick
        )
    }
}
