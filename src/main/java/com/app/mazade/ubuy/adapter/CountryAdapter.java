/*
 * Lists country stores, as StoresData.WebSite entries, with a flag, country name and store URL.
 * The entry whose country code matches the country id saved in PreferenceConnector gets a tick.
 * Rows are recycled with a ViewHolder kept in the row's tag, so findViewById runs only when a row
 * is first inflated. Flags load through the Universal Image Loader singleton, which must have been
 * initialized before getView runs. setCountries swaps the list and redraws.
 */
package com.app.mazade.ubuy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mazade.ubuy.data.StoresData;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsavio.R;

import java.util.ArrayList;

public class CountryAdapter extends BaseAdapter {

    public LayoutInflater inflater = null;
    public Context context;
    public ImageLoader imageLoader;

    /**
     * Selection indexes are -1 when unset; getView decides the tick from the saved country id, not
     * from these fields.
     */
    public int selectedPosition = -1;
    public int previousSelected = -1;

    public ArrayList countries;

    public CountryAdapter(Context context, ArrayList _jArray){
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.countries = _jArray;
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Shifts the current selection into previousSelected before storing the new one, without
     * redrawing.
     */
    public void setSelectedPosition(int i)
    {
        previousSelected = selectedPosition;
        selectedPosition = i;
    }

    public void setCountries(ArrayList dataList)
    {
        countries = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // countries must be non-null before the list is shown.
        return countries.size();
    }

    @Override
    public Object getItem(int index) {
        return countries.get(index);
    }

    @Override
    public long getItemId(int arg0) {
        // The row position doubles as its id.
        return arg0;
    }

    public class ViewHolder {
        public ImageView flag;
        public ImageView tick;
        public TextView title;
        public TextView subtitle;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        ViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.country_item, null);
            // get the reference of the single row
            ImageView flag = (ImageView) convertView.findViewById(R.id.country);
            ImageView tick = (ImageView) convertView.findViewById(R.id.tik);
            TextView title = (TextView) convertView.findViewById(R.id.textview);
            TextView subtitle = (TextView) convertView.findViewById(R.id.sub_title);

            // create the view holder for holding the reference of
            // single row
            viewHolder = new ViewHolder();
            viewHolder.flag = flag;
            viewHolder.tick = tick;
            viewHolder.title = title;
            viewHolder.subtitle = subtitle;

            // add the view holder to the row view
            convertView.setTag(viewHolder);

        } else {
            // if the view is recycled get the reference of the
            // view holder and get the reference of single row
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The tick marks the currently selected country
        if(!((StoresData.WebSite) countries.get(position)).getCountryCode().equalsIgnoreCase(PreferenceConnector.getCountryId(context)))
            viewHolder.tick.setVisibility(View.GONE);
        else
            viewHolder.tick.setVisibility(View.VISIBLE);

        viewHolder.title.setText(((StoresData.WebSite) countries.get(position)).getCountryName());
        viewHolder.subtitle.setText(((StoresData.WebSite) countries.get(position)).getCountryUrl());

        // The flag value is passed to the loader as the image URI.
        imageLoader.displayImage(((StoresData.WebSite) countries.get(position)).getFlag(), viewHolder.flag);

        return convertView;
    }

}
