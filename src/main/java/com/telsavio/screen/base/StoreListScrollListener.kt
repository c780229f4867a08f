/*
 * Unlocks a bottom sheet's dragging after StoreLayoutListener has locked it. It does this once the
 * list scrolls so that its last visible item falls before the final two, and it also clears the
 * list's padding at that point.
 */
package com.telsavio.screen.base

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.mazade.ubuy.storechanges.adapter.StoreViewAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior

class StoreListScrollListener(
    private val adapter: StoreViewAdapter,
    private val behavior: BottomSheetBehavior<*>,
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val layoutManager = recyclerView.layoutManager
        // Other layout managers are ignored, so with a grid or staggered manager dragging stays
        // locked.
        if (layoutManager is LinearLayoutManager) {
            // Get the position of the last visible item
            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
            // With 10 items, dragging returns only when the last visible position is 7 or less; a
            // last visible position of 8 or 9 keeps the sheet locked.
            if (lastVisibleItemPosition < adapter.itemCount - 2) {
                behavior.isDraggable = true
                recyclerView.setPadding(0, 0, 0, 0)
            }
        }
    }
}
