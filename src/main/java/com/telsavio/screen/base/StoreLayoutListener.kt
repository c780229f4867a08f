/*
 * Waits for the store list's first layout, then scrolls the adapter to its saved store. If that
 * store is one of the last two items, it locks bottom-sheet dragging and attaches
 * StoreListScrollListener to unlock it later.
 */
package com.telsavio.screen.base

import android.view.ViewTreeObserver

import androidx.recyclerview.widget.RecyclerView

import com.app.mazade.ubuy.storechanges.adapter.StoreViewAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior

import java.util.ArrayList

class StoreLayoutListener(
    private val recyclerView: RecyclerView,
    private val adapter: StoreViewAdapter,
    private val list: ArrayList<*>,
    private val behavior: BottomSheetBehavior<*>,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removing itself first makes this run once; otherwise every later layout pass would
        // scroll again and add another scroll listener.
        recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)

        // For a 10-item list, only saved positions 9 and 8 lock dragging.
        if (adapter.savedPosition == list.size - 1 || adapter.savedPosition == list.size - 2
        ) {
            behavior.isDraggable = false
            recyclerView.addOnScrollListener(StoreListScrollListener(adapter, behavior))
        }
        adapter.scrollToSavedStore(recyclerView)

    }
}
