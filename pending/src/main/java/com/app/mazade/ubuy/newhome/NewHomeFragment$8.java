/*
 * One-shot global layout listener that scrolls the store list to the adapter's saved store once
 * the list has been laid out. If the saved store is one of the last two entries, it first disables
 * bottom sheet dragging and attaches the scroll listener that re-enables it. The captured adapter,
 * list, sheet behavior and RecyclerView are shared with that scroll listener through these fields.
 */
package com.app.mazade.ubuy.newhome;

import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.app.mazade.ubuy.storechanges.adapter.StoreViewAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;

class NewHomeFragment$8 implements ViewTreeObserver.OnGlobalLayoutListener {
    public final StoreViewAdapter val$adapter;
    public final BottomSheetBehavior val$behavior;
    public final ArrayList val$list;
    public final RecyclerView val$recyclerView;

    public NewHomeFragment$8(final NewHomeFragment outer, final RecyclerView val$recyclerView, final StoreViewAdapter val$adapter, final ArrayList val$list, final BottomSheetBehavior val$behavior) {
        this.val$recyclerView = val$recyclerView;
        this.val$adapter = val$adapter;
        this.val$list = val$list;
        this.val$behavior = val$behavior;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself first means later layout passes, including any caused by the scroll
        // below, don't run this logic again.
        this.val$recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // When the saved store is one of the last two entries, lock bottom sheet dragging until the list scrolls back
        if (this.val$adapter.getSavedPosition() == this.val$list.size() - 1 || this.val$adapter.getSavedPosition() == this.val$list.size() - 2) {
            this.val$behavior.setDraggable(false);
            this.val$recyclerView.addOnScrollListener(new NewHomeFragment$8$1(this));
        }
        this.val$adapter.scrollToSavedStore(this.val$recyclerView);
    }
}
