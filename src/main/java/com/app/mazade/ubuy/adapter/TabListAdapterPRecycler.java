/*
 * Shows the options of the first FilleterBaseData as recycler rows, using a seek bar row for range
 * options and a plain row for the rest. getViewType picks the row type from each option, and
 * OnCreateViewHolder builds the matching holder. OnBindViewHolder binds from the items field,
 * which the constructor and replaceItems set to the current options list.
 */
package com.app.mazade.ubuy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.mazade.ubuy.data.FilleterBaseData;
import com.app.mazade.ubuy.data.FilleterData;
import com.app.mazade.ubuy.delegates.NavigationDrawerExpandableCallbacks;
import com.app.mazade.ubuy.viewholder.ProductTabFilterPChildViewHolder;
import com.app.mazade.ubuy.viewholder.ProductTabFilterSeekBarChildViewHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.telsavio.R;

import java.util.ArrayList;

public class TabListAdapterPRecycler extends RecyclerArrayAdapter<FilleterData> {

    public TabListAdapterPAmazonRecycler.OnChildClickListener childClickListener;

    public NavigationDrawerExpandableCallbacks callbacks;

    public LayoutInflater inflater;
    public Context context;

    /**
     * Holds the same options list the adapter was loaded with; getViewType and binding index it by
     * position.
     */
    public ArrayList items;

    /**
     * Handed to seek bar rows at bind time; changing it does not refresh rows already shown.
     */
    public int sliderValue = 0;

    public TabListAdapterPRecycler(Context context, ArrayList filterDatum, NavigationDrawerExpandableCallbacks callbacks) {
       // Only the first element of filterDatum is used, and an empty list gives an empty adapter;
       // filterDatum itself must not be null.
       super(context,filterDatum.size()>0?((FilleterBaseData)filterDatum.get(0)).getOptions():new ArrayList());
        this.context = context;
        if(filterDatum.size()>0)
        items = ((FilleterBaseData)filterDatum.get(0)).getOptions();
        else
            items = new ArrayList();
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.callbacks = callbacks;

    }

    public void setChildClickListener(TabListAdapterPAmazonRecycler.OnChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }


    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {

        // Plain rows get 0 as their second bind argument; seek bar rows get sliderValue.
        if(holder instanceof  ProductTabFilterPChildViewHolder )
        ((ProductTabFilterPChildViewHolder) holder).bindData((FilleterData) items.get(position),0,position);
        else if(holder instanceof  ProductTabFilterSeekBarChildViewHolder )
        ((ProductTabFilterSeekBarChildViewHolder) holder).bindData((FilleterData) items.get(position),sliderValue,position);
    }


    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case 2:
                View v = inflater.inflate(R.layout.price_range_bar,null);
                return new ProductTabFilterSeekBarChildViewHolder(v,callbacks);
            case 3:
                View convertView = inflater.inflate(R.layout.list_item, null);
                return new ProductTabFilterPChildViewHolder(convertView, childClickListener);
        }

       return null;
    }

    @Override
    public int getViewType(int position) {
        // Range options map to type 2 (seek bar row) and every other option to type 3 (plain row);
        // these are the only types OnCreateViewHolder builds.
        if(((FilleterData)(items.get(position))).isRangeBar())
        return  2;
        return 3;
    }

    public void replaceItems(ArrayList list) {
       clear();
       if(list !=null && list.size()>0)
            super.addAll(items = ((FilleterBaseData)list.get(0)).getOptions());
        else
           super.addAll(items = new ArrayList());
        notifyDataSetChanged();
    }

    public void setSliderValue(int value) {
        this.sliderValue = value;
    }
}
