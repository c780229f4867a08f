/*
 * Handles each back signal by popping the top entry off a stack of screen names while enabled. The
 * displayed screen, selected item and tab index then follow the new top, or the default item once
 * the stack is empty.
 */
package com.telsavio.util

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.flow.FlowCollector

internal class AppBottomBarCollector(
    private val items: SnapshotStateList<String>,
    private val defaultItem: String,
    private val pages: List<String>,
    private val composeEnabled: MutableState<Boolean>,
    private val displayScreen: MutableState<String?>,
    private val selectedItem: MutableState<String>,
    private val selectedTab: MutableIntState
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        if (composeEnabled.value && items.isNotEmpty()) {
            items.removeLast()
            val screen = items.lastOrNull()
            displayScreen.value = screen
            selectedItem.value = screen ?: defaultItem
            // indexOf gives -1 when the selected item is not in pages.
            selectedTab.intValue = pages.indexOf(selectedItem.value)
        }
    }
}
