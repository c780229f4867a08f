/*
 * Follows a looping wheel list's layout and reports which item sits nearest the viewport centre.
 * It shares the selected index through a MutableIntState owned by the caller.
 */
package com.telsavio.screen.compose.useraccount

import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.flow.FlowCollector
import kotlin.math.abs

class AccountInfoWheelPickerCollector<T>(
    private val items: List<T>,
    private val onSelected: (Int, T) -> Unit,
    private val state: MutableIntState
) : FlowCollector<LazyListLayoutInfo> {
    override suspend fun emit(value: LazyListLayoutInfo) {
        updateCenterItem(value)
    }

    private suspend fun updateCenterItem(info: LazyListLayoutInfo) {
        val visibleItems = info.visibleItemsInfo
        val centerAxis = info.viewportEndOffset / 2

        if (visibleItems.isNotEmpty()) {
            // Chooses the visible item whose midpoint is closest to half the viewport end offset.
            val centerItem = visibleItems.minByOrNull {
                abs((it.offset + it.size / 2) - centerAxis)
            }

            // With 5 items, looped index 12 maps to (2 + 5) % 5 = 2, and the added size keeps
            // negative indices in range, so -1 maps to 4.
            centerItem?.let {
                // Wrap the looped list index back into the items range
                val actualIndex = (it.index % items.size + items.size) % items.size
                // Repeated layout emissions for the same centre item change nothing; only a new
                // index updates state and calls onSelected.
                if (actualIndex != state.intValue) {
                    state.intValue = actualIndex
                    onSelected(actualIndex, items[actualIndex])
                }
            }
        }
    }
}
