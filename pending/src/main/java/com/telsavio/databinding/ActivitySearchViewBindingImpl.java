/*
 * Data-binding glue for a search screen layout whose views carry no binding expressions. The
 * static id table and the 31-slot array filled by mapBindings give each view a fixed slot, and the
 * three-argument constructor passes every slot to the superclass. Included layouts are wrapped in
 * their own binding classes only when their slot is filled. A single dirty-flag word, guarded by
 * the instance lock, is set when the binding is created and cleared by executeBindings, which has
 * nothing else to evaluate.
 */
package com.telsavio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telsavio.R;

public class ActivitySearchViewBindingImpl extends ActivitySearchViewBinding  {

    /**
     * Maps each layout id to its slot in the bindings array; the slots run from 5 to 30, and slots
     * 0 to 4 are not in this table.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.suggestion_search_layout, 6);
        sViewsWithIds.put(R.id.filter_nav_data, 7);
        sViewsWithIds.put(R.id.nav_view, 8);
        sViewsWithIds.put(R.id.relativeLayout, 9);
        sViewsWithIds.put(R.id.scan_barcode, 10);
        sViewsWithIds.put(R.id.frameLayout, 11);
        sViewsWithIds.put(R.id.llSearchView, 12);
        sViewsWithIds.put(R.id.search_back, 13);
        sViewsWithIds.put(R.id.serch_view, 14);
        sViewsWithIds.put(R.id.clear_text, 15);
        sViewsWithIds.put(R.id.search_progress, 16);
        sViewsWithIds.put(R.id.search_voice_btn, 17);
        sViewsWithIds.put(R.id.searchListLayout, 18);
        sViewsWithIds.put(R.id.listView, 19);
        sViewsWithIds.put(R.id.rvSearchHint, 20);
        sViewsWithIds.put(R.id.lvSuggestionSearch, 21);
        sViewsWithIds.put(R.id.recent_search_layout, 22);
        sViewsWithIds.put(R.id.search_list_product, 23);
        sViewsWithIds.put(R.id.txtClearRecent, 24);
        sViewsWithIds.put(R.id.recent_layout_cart, 25);
        sViewsWithIds.put(R.id.recent_view_tv, 26);
        sViewsWithIds.put(R.id.product_recent_view_cart, 27);
        sViewsWithIds.put(R.id.close_drawer, 28);
        sViewsWithIds.put(R.id.layout_language, 29);
        sViewsWithIds.put(R.id.txtView_language, 30);
    }

    public ActivitySearchViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 31 is the highest slot, 30, plus one, so every index in the id table fits; null means no
        // include table is passed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, null, sViewsWithIds));
    }
    /**
     * Expects the array built by mapBindings; slots 5, 6, 7 and 8 hold included layouts and may be
     * null, so each is bound only when present and otherwise passed as null, while every other
     * slot is cast directly to its widget type.
     */
    public ActivitySearchViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[28]
            , (bindings[7] != null) ? ActivityNewFilterLayoutBinding.bind((View) bindings[7]) : null
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.ListView) bindings[19]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.ListView) bindings[21]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[4]
            , (com.google.android.material.navigation.NavigationView) bindings[3]
            , (bindings[8] != null) ? NewDrawerLayoutBinding.bind((View) bindings[8]) : null
            , (android.widget.LinearLayout) bindings[1]
            , (com.app.mazade.ubuy.widget.UbuyEasyRecyclerView) bindings[27]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.RelativeLayout) bindings[22]
            , (com.app.mazade.ubuy.widget.AbextView) bindings[26]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[20]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.RelativeLayout) bindings[18]
            , (com.app.mazade.ubuy.widget.UbuyEasyRecyclerView) bindings[23]
            , (android.widget.ProgressBar) bindings[16]
            , (android.widget.ImageView) bindings[17]
            , (com.app.mazade.ubuy.widget.AbEditext) bindings[14]
            , (bindings[6] != null) ? SuggestionSearchListHeaderBinding.bind((View) bindings[6]) : null
            , (bindings[5] != null) ? ToolBarLayBinding.bind((View) bindings[5]) : null
            , (com.app.mazade.ubuy.widget.AbextView) bindings[24]
            , (com.app.mazade.ubuy.widget.AbextView) bindings[30]
            );
        // The five views in slots 0 to 4 are not in the id table; their tags are cleared once the
        // array is built, before setRootTag attaches this binding to the root.
        this.drawerLayout.setTag(null);
        this.navigationLayout.setTag(null);
        this.navigationView.setTag(null);
        this.mainLayout.setTag(null);
        this.contentLayout.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and schedules a rebind, so hasPendingBindings reports true until
        // executeBindings runs.
        markDirtyAndRebind();
    }
    @Override
    public void executeBindings() {
        // There are no expressions to evaluate, so the pass only resets the flags; the lock
        // matches the one used when the flags are read and set.
        synchronized(this) {
                dirtyFlags = 0x0L;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones starting value the field holds
            // before the constructor sets it to 1.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Overwrites the flags with 1 instead of adding a bit; requestRebind is called after the lock
     * is released.
     */
    public void markDirtyAndRebind() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    // dirty flag
    public  long dirtyFlags = 0xffffffffffffffffL;
}
