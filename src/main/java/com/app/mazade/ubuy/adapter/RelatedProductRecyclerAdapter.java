/*
 * Shows ItemData rows through RelatedProductViewHolder in an EasyRecyclerView array adapter, and
 * each holder receives the shared callbacks. replaceItems swaps the full contents and redraws.
 */
package com.app.mazade.ubuy.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.mazade.ubuy.delegates.AdaptreCallbacks;
import com.app.mazade.ubuy.delegates.ItemData;
import com.app.mazade.ubuy.viewholder.RelatedProductViewHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.telsavio.R;

import java.util.ArrayList;

public class RelatedProductRecyclerAdapter extends RecyclerArrayAdapter<ItemData> {
    public LayoutInflater layoutInflater;
    public AdaptreCallbacks callbacks;

    public RelatedProductRecyclerAdapter(Context context, AdaptreCallbacks callbacks) {
        super(context);
        // The context must be an Activity; any other Context throws ClassCastException here.
        this.layoutInflater = ((Activity)context).getLayoutInflater();
        this.callbacks = callbacks;
    }

    /**
     * The cast relies on OnCreateViewHolder building RelatedProductViewHolder rows.
     */
    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        ((RelatedProductViewHolder)holder).bindData(getItem(position),position);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout root's layout parameters are not applied
        // against the RecyclerView.
        View view = layoutInflater.inflate(R.layout.row_recent_product_item_new,null);
        return new RelatedProductViewHolder(view,callbacks);
    }

    /**
     * Calls clear() before handing the new list to addAll(), then refreshes all rows.
     */
    public void replaceItems(ArrayList relatedProduct) {
        clear();
        super.addAll(relatedProduct);
        notifyDataSetChanged();
    }
}
