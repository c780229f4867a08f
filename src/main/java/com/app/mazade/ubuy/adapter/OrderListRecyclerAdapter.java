package com.app.mazade.ubuy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.OrderData;
import com.app.mazade.ubuy.data.OrderListData;
import com.app.mazade.ubuy.delegates.AdaptreCallbacks;
import com.app.mazade.ubuy.viewholder.OrderListViewHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.telsavio.R;

/**
 * The customer's orders, one OrderListViewHolder row each. Taps on a row's actions go to the
 * callbacks; countryCode, the store's country, decides which orders offer tracking.
 */
public class OrderListRecyclerAdapter extends RecyclerArrayAdapter<OrderData> {
    public LayoutInflater layoutInflater;
    public AdaptreCallbacks callbacks;
    public String countryCode;

    public OrderListRecyclerAdapter(Context context, AdaptreCallbacks callbacks, String countryCode) {
        super(context);
        this.layoutInflater = LayoutInflater.from(context);
        this.callbacks = callbacks;
        this.countryCode = countryCode;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderListViewHolder(layoutInflater.inflate(R.layout.row_order_list_item, parent, false), callbacks, countryCode);
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        ((OrderListViewHolder) holder).setData(getItem(position), position);
    }

    /**
     * Shows the orders of data, which holds an OrderListData, in place of the current rows.
     */
    public void setData(BaseData data) {
        clear();
        if (((OrderListData) data.getData()).getOrders() != null) {
            addAll(((OrderListData) data.getData()).getOrders());
        }
        notifyDataSetChanged();
    }
}
