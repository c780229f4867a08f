/*
 * Lists store credit transactions in a recycler list, one row per Transaction. setStoreCreditData
 * replaces the contents from a response wrapper. MyStoreCreditViewHolder builds and binds each row
 * with the shared callbacks.
 */
package com.app.mazade.ubuy.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.StoreCreditData;
import com.app.mazade.ubuy.data.Transaction;
import com.app.mazade.ubuy.delegates.AdaptreCallbacks;
import com.app.mazade.ubuy.viewholder.MyStoreCreditViewHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.telsavio.R;

public class StoreCreditRecyclerAdapter extends RecyclerArrayAdapter<Transaction> {

    public LayoutInflater inflater;
    public AdaptreCallbacks callbacks;

    public StoreCreditRecyclerAdapter(Context ctx, AdaptreCallbacks cb) {
        super(ctx);
        this.callbacks = cb;
        // The context must be an Activity; any other Context makes this cast throw.
        Activity activity = (Activity) ctx;
        inflater = activity.getLayoutInflater();
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout_ attributes on the row's root element are not applied.
        View view = inflater.inflate(R.layout.row_store_credit, null);
        BaseViewHolder viewHolder = new MyStoreCreditViewHolder(view, callbacks);
        return viewHolder;
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
            ((MyStoreCreditViewHolder) holder).bindData(getItem(position), position);

    }

    public void setStoreCreditData(BaseData data) {
        clear();
        // data.getData() must hold a StoreCreditData; after clear(), its transaction list becomes
        // the whole row set.
        StoreCreditData storeCreditData = (StoreCreditData) data.getData();
        addAll(storeCreditData.storecredit.transaction);
        notifyDataSetChanged();
    }
}
