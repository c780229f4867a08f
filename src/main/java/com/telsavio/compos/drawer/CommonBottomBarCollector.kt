/*
 * Undoes one step of a screen history each time a Unit arrives, then writes the current screen,
 * the selected item and the tab index through three top-level helpers that only assign state
 * values.
 */
package com.telsavio.compos.drawer

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.telsavio.util.Utils
import kotlinx.coroutines.flow.FlowCollector

/**
 * Handles a back event: drops the last entry of the screen history and
 * restores the previous screen and the matching tab selection.
 */
private class CommonBottomBarCollector<T>(
    private val context: Context,
    private val items: SnapshotStateList<String>,
    private val fallback: String,
    private val tabs: List<String>,
    private val currentScreenState: MutableState<String?>,
    private val selectedItemState: MutableState<String>,
    private val selectedTabIndexState: MutableIntState
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        // Nothing changes when Utils.isComposeVersion reports false or the history is empty, so
        // removeAt is never called on an empty list.
        if (!Utils.isComposeVersion(context) || items.isEmpty()) {
            return
        }
        items.removeAt(items.lastIndex)
        // The list may be empty after the removal, so currentScreen is then null and the selected
        // item becomes fallback; for example ["home","orders"] becomes ["home"], and both values
        // become "home".
        val currentScreen = items.lastOrNull()
        writeCurrentScreen(currentScreenState, currentScreen)
        writeSelectedItem(selectedItemState, currentScreen ?: fallback)
        // Reads back the value just written; indexOf yields -1 when that item is not in tabs, and
        // the -1 is stored unchanged.
        writeSelectedTabIndex(selectedTabIndexState, tabs.indexOf(selectedItemState.value))
    }

}

private fun writeCurrentScreen(state: MutableState<String?>, value: String?) {
    state.value = value
}

private fun writeSelectedItem(state: MutableState<String>, value: String) {
    state.value = value
}

private fun writeSelectedTabIndex(state: MutableIntState, value: Int) {
    state.value = value
}
