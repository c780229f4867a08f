/*
 * Turns the list layout into two flags from the last visible index: near the end it asks the view
 * model for the next page, and at the end it marks the bottom in shared Compose state. The collect
 * call does not return until its coroutine is cancelled.
 */
package com.telsavio.compos.abroad

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow

import com.telsavio.api.model.home.DataHome

import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * With 10 items and last visible index 8, near end is true (8 >= 8) and at end is false (8 < 9);
 * with no visible item, both are false.
 */
private fun checkNearBottom(state: LazyListState): Pair<Boolean, Boolean> {
    val info = state.layoutInfo
    val last = info.visibleItemsInfo.lastOrNull()
    val idx = last?.index
    val total = info.totalItemsCount
    val isNearEnd = idx != null && idx >= total - 2
    val isAtEnd = idx != null && idx >= total - 1
    return isNearEnd to isAtEnd
}

@Suppress("LongParameterList")
internal suspend fun trackBottomState(
    listState: LazyListState,
    viewModel: NewHomeViewModel,
    homeData: DataHome,
    uiState: State<NewHomeUiState>,
    isAtBottom: MutableState<Boolean>,
    bottomBarVisible: MutableState<Boolean>,
) {
    // Emits only when the pair changes, so loadNextHomePage runs once per entry into the
    // near-end zone, not on every scroll frame.
    snapshotFlow {
        checkNearBottom(listState)
    }
        .distinctUntilChanged()
        .collect { (nearEnd, atEnd) ->
            if (nearEnd && !uiState.value.isLoadingMore) {
                viewModel.loadNextHomePage(homeData.totalPages)
            }
            // bottomBarVisible is only ever set true here; leaving the end or loading more clears
            // isAtBottom alone.
            if (atEnd && !uiState.value.isLoadingMore) {
                isAtBottom.value = true
                bottomBarVisible.value = true
            } else {
                isAtBottom.value = false
            }
        }
}
