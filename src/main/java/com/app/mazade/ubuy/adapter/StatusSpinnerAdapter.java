/*
 * Lets a spinner pick from a status map. Positions index a key list taken once from the map, and
 * each row shows that key's label. Drop-down rows report taps to the callbacks and then pass them
 * on to the list.
 */
package com.app.mazade.ubuy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.mazade.ubuy.delegates.AdaptreCallbacks;
import com.telsavio.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Spinner over a status map: each item is a status key, shown by its label from the map. A tap
 * on a drop-down row tells the callbacks its position.
 */
public class StatusSpinnerAdapter extends BaseAdapter {
    public LayoutInflater layoutInflater;
    public HashMap<String, String> statuses;
    public ArrayList<String> keys;
    public AdaptreCallbacks callbacks;

    public StatusSpinnerAdapter(Context context, HashMap<String, String> statuses, AdaptreCallbacks callbacks) {
        this.layoutInflater = LayoutInflater.from(context);
        this.statuses = statuses;
        // The key order is the HashMap's iteration order at construction; keys added to the map
        // later never appear.
        this.keys = new ArrayList<>(statuses.keySet());
        this.callbacks = callbacks;
    }

    @Override
    public int getCount() {
        return keys.size();
    }

    @Override
    public String getItem(int position) {
        return keys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is; the cast needs spinner_text_layout's root to be a
        // TextView.
        TextView view = (TextView) (convertView != null ? convertView : layoutInflater.inflate(R.layout.spinner_text_layout, parent, false));
        view.setText(statuses.get(getItem(position)));
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = getView(position, convertView, parent);
        // Setting a click listener makes the row take the tap itself, so performItemClick hands it
        // back to the drop-down list, which then still selects the position.
        view.setOnClickListener(v -> {
            callbacks.onItemClick(v.getId(), position, v);
            ((AdapterView<?>) parent).performItemClick(v, position, getItemId(position));
        });
        return view;
    }
}
