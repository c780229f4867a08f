/*
 * Lists stores by country name and flag for a searchable picker, narrowing the list as the user
 * types. displayedStores is what getCount, getItem and getView read, while allStores is the full
 * list the filter always searches; both start as the same list. ValueFilter keeps stores whose
 * country name contains the typed text ignoring case, and publishing its result swaps
 * displayedStores and refreshes the list.
 */
package com.app.mazade.ubuy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mazade.ubuy.data.StoresData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsavio.R;

import java.util.ArrayList;

public class InternatioanalCountryAdapter extends BaseAdapter implements Filterable {
    public LayoutInflater inflater = null;
    public Context context;
    public ValueFilter valueFilter;
    public ArrayList displayedStores;
    public ArrayList allStores;
    public ImageLoader imageLoader;

    public InternatioanalCountryAdapter(Context context, ArrayList allStores) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.displayedStores = allStores;
        this.allStores = allStores;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {

        return displayedStores.size();
    }

    @Override
    public StoresData.Store getItem(int position) {
        return (StoresData.Store) displayedStores.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the current filtered list, so they change whenever the filter
        // result changes.
        return position;
    }

    @Override
    public View getView(int postition, View vi, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated once and reused; the holder caches their children, and the tick is
        // hidden at inflation since nothing here shows it.
        if (vi == null) {
            vi = inflater.inflate(R.layout.country_item, null);
            ImageView imegeFlag = (ImageView) vi.findViewById(R.id.country);
            ImageView checkImage = (ImageView) vi.findViewById(R.id.tik);
            TextView titleText = (TextView) vi.findViewById(R.id.textview);

            holder = new ViewHolder();
            holder.flagView = imegeFlag;
            holder.tickView = checkImage;
            holder.titleView = titleText;
            checkImage.setVisibility(View.GONE);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        // Text and flag are set on every call so a reused view never keeps a previous store's
        // data.
        holder.titleView.setText(((StoresData.Store) displayedStores.get(postition)).getCountryName());
        imageLoader.displayImage(((StoresData.Store) displayedStores.get(postition)).getLogo(), holder.flagView);

        return vi;
    }

    public class ViewHolder {

        public ImageView flagView;
        public ImageView tickView;
        public TextView titleView;
    }

    @Override
    public Filter getFilter() {
        // Created lazily and reused, so every caller gets the same filter instance.
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    public class ValueFilter extends Filter {

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // For example "ku" matches "Kuwait" because both are upper-cased before the contains
            // check; a null or empty constraint returns the full list.
            if (constraint != null && constraint.length() > 0) {
                ArrayList filterList = new ArrayList();
                for (int i = 0; i < allStores.size(); i++) {
                    if (((StoresData.Store) allStores.get(i)).getCountryName().toUpperCase()
                            .contains(constraint.toString().toUpperCase())) {
                        filterList.add((StoresData.Store) allStores.get(i));
                    }
                }
                filterResults.count = filterList.size();
                filterResults.values = filterList;
            } else {
                filterResults.count = allStores.size();
                filterResults.values = allStores;
            }
            return filterResults;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Filter calls this on the UI thread, so the shown list is swapped and redrawn there.
            displayedStores = (ArrayList) results.values;
            notifyDataSetChanged();
        }
    }
}
