/*
 * Shows product rows in an EasyRecyclerView array adapter, and all rows share one layout picked by
 * the viewType field. setProductData clears the held items and appends the products from a
 * ProductData payload; updateProducts simply forwards to it. Each row holder gets the shared
 * callbacks and one ViewBinderHelper, which is set so that only one row is open at a time.
 */
package com.app.mazade.ubuy.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.ProductData;
import com.app.mazade.ubuy.data.ProductItemData;
import com.app.mazade.ubuy.delegates.AdaptreCallbacks;
import com.app.mazade.ubuy.viewholder.ProductListItemViewHolder;
import com.app.mazade.ubuy.widget.ViewBinderHelper;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.telsavio.R;

import java.util.ArrayList;

public class ProductListRecyclerAdapter extends RecyclerArrayAdapter<ProductItemData> {
    public Context context;
    public LayoutInflater layoutInflater;
    public AdaptreCallbacks callbacks;
    public int viewType = 0;
    public ProductListRecyclerAdapter(Context context, AdaptreCallbacks callbacks) {
        super(context);
        this.context = context;
        this.layoutInflater = ((Activity)context).getLayoutInflater();
        this.callbacks = callbacks;
        // viewBinderHelper is declared further down, but its field initializer runs before this
        // constructor body, so it is already non-null here.
        viewBinderHelper.setOpenOnlyOne(true);


    }

    /**
     * addAll appends to the current items rather than replacing them, so a caller that wants a
     * fresh list must clear first, as setProductData does.
     */
    public void replaceItems(ArrayList productItems) {
        super.addAll(productItems);
        notifyDataSetChanged();
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        holder.setIsRecyclable(true);
        ((ProductListItemViewHolder)holder).bind(getItem(position),position);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // A viewType of 0 selects row_product_item; any other value, such as 1, selects
        // row_product_item_1.
        if (viewType == 0) {
            view = this.layoutInflater.inflate(R.layout.row_product_item, parent, false);
        } else {
            view = this.layoutInflater.inflate(R.layout.row_product_item_1, parent, false);
        }
        return new ProductListItemViewHolder(view,callbacks, viewBinderHelper);
    }
    /**
     * Every position reports the same value, the one last passed to setViewType.
     */
    @Override
    public int getViewType(int position) {
        return viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public void setProductData(BaseData d) {
        clear();
        // d.getData() is cast to ProductData, so any other payload type throws ClassCastException.
        replaceItems(((ProductData)d.getData()).getProducts());
    }

    /** Shows d's products in place of the current rows. */
    public void updateProducts(BaseData d) {
        setProductData(d);
    }

    public final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
}
