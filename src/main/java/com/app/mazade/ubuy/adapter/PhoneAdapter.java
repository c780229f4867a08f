/*
 * Lists phone numbers in an AdapterView, one row for each entry of phoneData.getPhone(), and every
 * row also shows the country name of a single website record. The constructor reads that record
 * once from DatabaseHelper, keyed by the stored country id. Rows therefore keep the country chosen
 * at construction time, even if the preference changes later. getView fills a phone_item layout
 * with the row's number and that shared country name.
 */
package com.app.mazade.ubuy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.mazade.ubuy.data.PhoneData;
import com.app.mazade.ubuy.data.StoresData;
import com.app.mazade.ubuy.database.DatabaseHelper;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.telsavio.R;

public class PhoneAdapter extends BaseAdapter {


    public Context context;
    public LayoutInflater layoutInflater = null;
    public DatabaseHelper databaseHelper;
    public PhoneData phoneData;
    public StoresData.WebSite website;

    public PhoneAdapter(Context context,PhoneData phoneData) {
        this.context = context;
        databaseHelper = DatabaseHelper.getInstance(context);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.phoneData = phoneData;
        // Looked up once here and kept in website, which every getView call reads for the country
        // label.
        website = databaseHelper.getWebSite(PreferenceConnector.getCountryId(context), 0);
    }

    @Override
    public int getCount() {
        return phoneData.getPhone().size();
    }

    @Override
    public Object getItem(int position) {
        return phoneData;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView = layoutInflater.inflate(R.layout.phone_item, null);
        ((TextView) convertView.findViewById(R.id.phone)).setText(phoneData.getPhone().get(position));
        ((TextView) convertView.findViewById(R.id.country)).setText(website.getCountryName());
        return convertView;
    }
}
