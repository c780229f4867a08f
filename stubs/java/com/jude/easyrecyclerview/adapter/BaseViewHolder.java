/*
 * Stand-in for BaseViewHolder of the JitPack-only "easyrecyclerview" library, which no registry
 * here serves: a RecyclerView.ViewHolder that the app's RecyclerArrayAdapter binds to an item.
 */
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /** Shows the item; the adapter calls it unless it binds the holder itself. */
    public void setData(M data) {
    }

    /** Shows the item at its row; by default the same as setData(data). */
    public void setData(M data, int position) {
        setData(data);
    }

    protected Context getContext() {
        return itemView.getContext();
    }
}
