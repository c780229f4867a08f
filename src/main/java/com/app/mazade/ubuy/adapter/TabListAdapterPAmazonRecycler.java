/*
 * Feeds filter options from a ProductAmazonFilleterData into a recycler list, with one
 * ProductTabFilterChildViewHolder per row. The constructor and setFilterData load the options the
 * same way. When headerSelectore is set, they first replace the data's options with a single blank
 * option, so only one row appears. Binding hands the whole filter data plus the row position to
 * the holder. Group, child and price taps go to the listeners each holder received when it was
 * created.
 */
package com.app.mazade.ubuy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.mazade.ubuy.data.ProductAmazonFilleterData;
import com.app.mazade.ubuy.data.ProductAmazonFilleterData.AmazonFillterOption;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.viewholder.ProductTabFilterChildViewHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.telsavio.R;

import java.util.ArrayList;
import java.util.List;

public class TabListAdapterPAmazonRecycler extends RecyclerArrayAdapter<AmazonFillterOption> {

    public ProductAmazonFilleterData filterData;

    /**
     * Listener interfaces passed to each row holder; TabListAdapterPRecycler also uses
     * OnChildClickListener.
     */
    public interface OnGroupClickListener {
        boolean onGroupClick(View view, int flatPos, int id, boolean expanded);
    }

    public interface OnChildClickListener {
        boolean onChildClick(View view, int parentPos, int childPos);
    }

    public interface OnPriceClickListener {
        boolean onPriceClick(View view, int parentPos, float fromCentValue, float toCentValue);
    }

    public OnGroupClickListener groupClickListener;
    public OnChildClickListener childClickListener;
    public OnPriceClickListener priceClickListener;

    public LayoutInflater inflater = null;
    public Context context;

    public TabListAdapterPAmazonRecycler(Context context, ProductAmazonFilleterData fillterData) {
        super(context, new ArrayList<AmazonFillterOption>());
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.filterData = fillterData;

        if (fillterData != null && fillterData.getOptions() != null) {

            // This writes the one-item list back into fillterData, so the caller's object loses
            // its previous options.
            if(fillterData.headerSelectore)
            {
                ArrayList<AmazonFillterOption> list = new ArrayList<>();
                list.add(new AmazonFillterOption());
                fillterData.setOptions(list);
                super.addAll(fillterData.getOptions());
            }
            else
                super.addAll(fillterData.getOptions());
        }
        else
            super.addAll(new ArrayList<>());

    }

    public void setChildClickListener(OnChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    public void setGroupClickListener(OnGroupClickListener groupClickListener) {
        this.groupClickListener = groupClickListener;
    }

    public void setPriceClickListener(OnPriceClickListener priceClickListener) {
        this.priceClickListener = priceClickListener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView;
        convertView = inflater.inflate(R.layout.list_item, null);
        // The holder gets the listener fields as they are at creation time, so the setters should
        // be called before rows are first created.
        return new ProductTabFilterChildViewHolder(convertView, childClickListener, groupClickListener, priceClickListener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List payloads) {
        try {
            if(filterData !=null && filterData.getOptions() !=null) {
                ((ProductTabFilterChildViewHolder) holder).bindData(filterData,position);
            }
        }catch (Exception e){
            // Any exception during binding is logged here instead of propagating.
            ExceptionUtils.logException(e);
        }
    }

    public void setFilterData(ProductAmazonFilleterData data) {
        this.filterData = data;
        // Clears the old rows before loading, so options from two data objects are never mixed;
        // null data or a null options list leaves the adapter empty.
        super.clear();
        if (filterData != null && filterData.getOptions() != null){
            if(filterData.headerSelectore)
            {
                ArrayList<AmazonFillterOption> list = new ArrayList<>();
                list.add(new ProductAmazonFilleterData.AmazonFillterOption());
                filterData.setOptions(list);
            }
            super.addAll(filterData.getOptions());

            notifyDataSetChanged();
        }
        else{
            super.addAll(new ArrayList<>());
            notifyDataSetChanged();

        }
    }

}
