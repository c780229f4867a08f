/*
 * A one-shot layout listener for a store list in a bottom sheet. On the first global layout it
 * unregisters itself. If the adapter's saved position is one of the last two items, it locks sheet
 * dragging and attaches a BaseActivity$28$1 to unlock it on scroll. In every case it then scrolls
 * the list to the saved store.
 */
package com.app.mazade.ubuy;

import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.app.mazade.ubuy.storechanges.adapter.StoreViewAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;

class BaseActivity$28 implements ViewTreeObserver.OnGlobalLayoutListener {
    public final BottomSheetBehavior behavior;
    public final StoreViewAdapter adapter;
    public final ArrayList items;
    public final RecyclerView recyclerView;

    public BaseActivity$28(BaseActivity baseActivity, RecyclerView recyclerView, StoreViewAdapter storeViewAdapter, ArrayList arrayList, BottomSheetBehavior bottomSheetBehavior) {
        this.recyclerView = recyclerView;
        this.adapter = storeViewAdapter;
        this.items = arrayList;
        this.behavior = bottomSheetBehavior;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, so the check and the scroll run once even though later layout passes fire
        // again.
        this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Worked example: with 10 items, a saved position of 9 or 8 locks dragging; any other
        // position leaves the sheet as it is.
        if (this.adapter.getSavedPosition() == this.items.size() - 1 || this.adapter.getSavedPosition() == this.items.size() - 2) {
            this.behavior.setDraggable(false);
            this.recyclerView.addOnScrollListener(new BaseActivity$28$1(this));
        }
        this.adapter.scrollToSavedStore(this.recyclerView);
    }
}
