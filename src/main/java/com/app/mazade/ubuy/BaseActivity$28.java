package com.app.mazade.ubuy;

import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.app.mazade.ubuy.storechanges.adapter.StoreViewAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;

/**
 * Runs once after the store list is laid out, then scrolls the list to the saved store.
 */
class BaseActivity$28 implements ViewTreeObserver.OnGlobalLayoutListener {
    public final BottomSheetBehavior val$behavior;
    public final StoreViewAdapter val$adapter;
    public final ArrayList val$items;
    public final RecyclerView val$recyclerView;

    public BaseActivity$28(BaseActivity baseActivity, RecyclerView recyclerView, StoreViewAdapter storeViewAdapter, ArrayList arrayList, BottomSheetBehavior bottomSheetBehavior) {
        this.val$recyclerView = recyclerView;
        this.val$adapter = storeViewAdapter;
        this.val$items = arrayList;
        this.val$behavior = bottomSheetBehavior;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so later layout passes neither repeat the scroll nor add another scroll
        // listener.
        this.val$recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // When the saved store is one of the last two items, sheet dragging is disabled until the
        // list scrolls back up. With 10 items, that is position 8 or 9.
        if (this.val$adapter.getSavedPosition() == this.val$items.size() - 1 || this.val$adapter.getSavedPosition() == this.val$items.size() - 2) {
            this.val$behavior.setDraggable(false);
            this.val$recyclerView.addOnScrollListener(new BaseActivity$28$1(this));
        }
        this.val$adapter.scrollToSavedStore(this.val$recyclerView);
    }
}
