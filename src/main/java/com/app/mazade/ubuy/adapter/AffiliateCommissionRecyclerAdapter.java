/*
 * Backs the affiliate commission list. Each AffiliateTransactionItem the array adapter holds is
 * bound by position to a row inflated from row_affiliate_transaction_item, and each row's holder
 * gets the one callbacks object so its taps reach the screen.
 */
package com.app.mazade.ubuy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.app.mazade.ubuy.data.AffiliateTransactionItem;
import com.app.mazade.ubuy.delegates.AdaptreCallbacks;
import com.app.mazade.ubuy.viewholder.AffiliatesTransactionViewHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.telsavio.R;

import java.util.ArrayList;

/**
 * The affiliate's commission transactions, one AffiliatesTransactionViewHolder row each.
 */
public class AffiliateCommissionRecyclerAdapter extends RecyclerArrayAdapter<AffiliateTransactionItem> {
    public LayoutInflater layoutInflater;
    public AdaptreCallbacks callbacks;

    public AffiliateCommissionRecyclerAdapter(Context context, AdaptreCallbacks callbacks) {
        super(context);
        this.layoutInflater = LayoutInflater.from(context);
        this.callbacks = callbacks;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the RecyclerView's layout params,
        // while the recycler attaches it itself.
        return new AffiliatesTransactionViewHolder(layoutInflater.inflate(R.layout.row_affiliate_transaction_item, parent, false), callbacks);
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        ((AffiliatesTransactionViewHolder) holder).setData(getItem(position), position);
    }

    /**
     * Shows transactions in place of the current rows.
     */
    public void setItems(ArrayList<AffiliateTransactionItem> transactions) {
        // Clearing first replaces rows instead of adding to them: two loads of 3 transactions show
        // 3 rows, not 6.
        clear();
        addAll(transactions);
        notifyDataSetChanged();
    }
}
