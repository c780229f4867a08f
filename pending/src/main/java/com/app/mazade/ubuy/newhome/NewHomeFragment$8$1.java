/*
 * Scroll listener that lifts the bottom sheet drag lock set by its enclosing layout listener. On
 * each scroll it checks whether the last visible row is now before the final two adapter items. If
 * so, it makes the sheet draggable again and clears the list's padding.
 */
package com.app.mazade.ubuy.newhome;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class NewHomeFragment$8$1 extends RecyclerView.OnScrollListener {
    public final NewHomeFragment$8 layoutListener;

    public NewHomeFragment$8$1(final NewHomeFragment$8 layoutListener) {
        super();
        this.layoutListener = layoutListener;
    }

    @Override
    public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
        super.onScrolled(recyclerView, dx, dy);
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Re-enable bottom sheet dragging once the list is scrolled away from its last items
        if (layoutManager instanceof LinearLayoutManager && ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition() < this.layoutListener.val$adapter.getItemCount() - 2) {
            this.layoutListener.val$behavior.setDraggable(true);
            recyclerView.setPadding(0, 0, 0, 0);
        }
    }
}
