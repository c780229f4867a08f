/*
 * A scroll listener that turns bottom-sheet dragging back on once the list moves away from its
 * end. On each scroll with a LinearLayoutManager, if the last visible position is below the item
 * count minus two, it makes the owning BaseActivity$28's sheet draggable and clears the
 * RecyclerView's padding.
 */
package com.app.mazade.ubuy;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class BaseActivity$28$1 extends RecyclerView.OnScrollListener {
    public final BaseActivity$28 layoutListener;

    public BaseActivity$28$1(BaseActivity$28 baseActivity$28) {
        super();
        this.layoutListener = baseActivity$28;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Worked example: with 10 items the threshold is 8, so dragging returns only when the last
        // visible position is 7 or lower.
        if ((layoutManager instanceof LinearLayoutManager) && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() < this.layoutListener.adapter.getItemCount() - 2) {
            this.layoutListener.behavior.setDraggable(true);
            recyclerView.setPadding(0, 0, 0, 0);
        }
    }
}
