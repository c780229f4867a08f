/*
 * Feeds wishlist items to an easy-recycler array adapter, which stores them and asks for rows
 * through the OnCreateViewHolder and OnBindViewHolder hooks. Each row gets the shared callback and
 * host context at creation, and its item and position at bind. Callers refresh the list by passing
 * a whole server response to setData.
 */
package com.app.mazade.ubuy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.WishListData;
import com.app.mazade.ubuy.data.WishListListData;
import com.app.mazade.ubuy.delegates.CartWishlistCallBack;
import com.app.mazade.ubuy.viewholder.WishListViewHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.telsavio.R;

/**
 * The wishlist rows, one WishListViewHolder each. Row actions go to the callback; the host context
 * also loads each row's image.
 */
public class WishListRecyclerAdapter extends RecyclerArrayAdapter<WishListData> {
    /**
     * Kept from the constructor's context, so every row is inflated with that context's theme.
     */
    public LayoutInflater layoutInflater;
    public CartWishlistCallBack callback;
    public Context hostContext;

    public WishListRecyclerAdapter(Context context, CartWishlistCallBack callback) {
        super(context);
        this.hostContext = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.callback = callback;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; attaching it
        // here too would fail when the row is added.
        return new WishListViewHolder(layoutInflater.inflate(R.layout.wish_list_item, parent, false), callback, hostContext);
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        ((WishListViewHolder) holder).setData(getItem(position), position);
    }

    /**
     * Shows the wishlist items of data in place of the current rows.
     */
    public void setData(BaseData<WishListListData> data) {
        // Clearing first makes a response without items show an empty list, not the previous rows.
        clear();
        // A null item list is treated as empty.
        if (data.getData().getWishlistitems() != null) {
            addAll(data.getData().getWishlistitems());
        }
        notifyDataSetChanged();
    }
}
