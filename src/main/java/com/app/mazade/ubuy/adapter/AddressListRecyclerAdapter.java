/*
 * Lists AddressData rows in a RecyclerArrayAdapter. Each row is inflated from
 * address_list_item_options and bound by an AddressBookViewHolder that receives the shared
 * callbacks, and showAddressList replaces the whole list from a response. The context must be an
 * Activity, since its layout inflater is taken by a cast.
 */
package com.app.mazade.ubuy.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.mazade.ubuy.data.AddressData;
import com.app.mazade.ubuy.data.AddressListData;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.delegates.AdaptreCallbacks;
import com.app.mazade.ubuy.viewholder.AddressBookViewHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.telsavio.R;

public class AddressListRecyclerAdapter extends RecyclerArrayAdapter<AddressData> {
    public LayoutInflater inflater;
    public AdaptreCallbacks callbacks;

    public AddressListRecyclerAdapter(Context context,AdaptreCallbacks _callbacks) {
        super(context);
        callbacks = _callbacks;
        inflater = ((Activity)context).getLayoutInflater();
    }
    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        ((AddressBookViewHolder)holder).bindData(getItem(position),position);
    }


    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.address_list_item_options, null);
        // Every holder receives the same callbacks instance.
        AddressBookViewHolder addressBookViewHolder = new AddressBookViewHolder(v,callbacks);
        return addressBookViewHolder;
    }

    public void showAddressList(BaseData baseData)
    {
        // Clearing first makes the call a replacement, so a response with no addresses leaves the
        // list empty rather than showing the previous addresses.
        clear();
        // The data must be an AddressListData. When the data or its address list is null, addAll() is
        // skipped but notifyDataSetChanged() still runs.
        if(baseData.getData()!=null && ((AddressListData)baseData.getData()).getAddresses()!=null)
        {
            addAll(((AddressListData)baseData.getData()).getAddresses());
        }
        notifyDataSetChanged();
    }


}
