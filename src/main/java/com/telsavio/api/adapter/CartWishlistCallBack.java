/*
 * Callback contract letting adapter rows report cart and wishlist taps, with item id, position and
 * view, and a shown bottom sheet.
 */
package com.telsavio.api.adapter;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public interface CartWishlistCallBack {
    void onCartAction(int id, int pos,View v);
    void onWishlistAction(int id, int pos, View  v);
    void onSheetShown(BottomSheetDialog sheetDialog);
}
