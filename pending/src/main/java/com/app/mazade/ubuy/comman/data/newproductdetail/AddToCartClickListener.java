/*
 * Forwards a click to AddToCartOneSearchData.openOptionDialog with the search data, product id,
 * context, item list, enabled flag, image view and text view captured when the listener was built,
 * plus the clicked view. The fields are final, so each listener instance stays bound to one
 * product's values.
 */
package com.app.mazade.ubuy.comman.data.newproductdetail;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.app.mazade.ubuy.widget.AbextView;

import java.util.List;

public final class AddToCartClickListener implements View.OnClickListener {
    public final AddToCartOneSearchData searchData;
    public final String productId;
    public final Context context;
    /**
     * Raw List, so the element type is not checked here.
     */
    public final List itemList;
    public final boolean isEnabled;
    public final ImageView imageView;
    public final AbextView abextView;

    public AddToCartClickListener(AddToCartOneSearchData searchData, String productId, Context context, List itemList, boolean isEnabled, ImageView imageView, AbextView abextView) {
        this.searchData = searchData;
        this.productId = productId;
        this.context = context;
        this.itemList = itemList;
        this.isEnabled = isEnabled;
        this.imageView = imageView;
        this.abextView = abextView;
    }

    @Override
    public final void onClick(View view) {
        AddToCartOneSearchData.openOptionDialog(this.searchData, this.productId, this.context, this.itemList, this.isEnabled, this.imageView, this.abextView, view);
    }
}
