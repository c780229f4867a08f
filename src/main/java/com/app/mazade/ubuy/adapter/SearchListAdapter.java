/*
 * List adapter for search suggestions, with each row showing a suggestion's keyword. Tapping a row
 * sets the static search source and screen fields, stores the keyword as a recent search and opens
 * ProductListActivity with that keyword. The list is kept by reference from the constructor. The
 * inflater is fetched lazily from the parent view in getView, because the constructor keeps no
 * context.
 */
package com.app.mazade.ubuy.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.mazade.ubuy.data.autosearch.Suggestion;
import com.app.mazade.ubuy.database.DatabaseHelper;
import com.app.mazade.ubuy.productfilter.ProductListActivity;
import com.app.mazade.ubuy.utils.Constants;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.telsavio.R;

import java.util.ArrayList;

public class SearchListAdapter extends BaseAdapter {



    public LayoutInflater layoutInflater;

    /**
     * The same list object the caller passed, so changes to it appear once the adapter is told to
     * refresh.
     */
    public ArrayList<Suggestion> suggestions;

    public SearchListAdapter(Context context, ArrayList<Suggestion> suggestions) {
        Log.e("SLA", "getCount:0 ");

        this.suggestions = suggestions;
    }

    /**
     * pos must still be a valid index into suggestions at click time, or get throws
     * IndexOutOfBoundsException.
     */
    private void launchSearch(int pos, View v) {

        PreferenceConnector.searchSource = "auto_search";
        PreferenceConnector.searchScreen = "Search";
        // Store the keyword in the recent searches
        DatabaseHelper.instance.insertRecentSearch(suggestions.get(pos).getKeyword());
        Intent filterintent = new Intent(v.getContext(), ProductListActivity.class);
        filterintent.putExtra(Constants.SEARCH_KEYWORD, suggestions.get(pos).getKeyword());
        // The keyword goes under both Constants.SEARCH_KEYWORD and "key.word", so either key
        // yields it.
        filterintent.putExtra("key.word", suggestions.get(pos).getKeyword());
        v.getContext().startActivity(filterintent);


    }

    @Override
    public int getCount() {
        Log.e("SLA", "getCount:5 " + suggestions.size());
        return suggestions.size();
    }

    @Override
    public Suggestion getItem(int position) {
        Log.e("SLA", "getCount:7 ");
        return suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        Log.e("SLA", "getCount:8 ");
        // Ids are plain positions, so an item's id changes when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.e("SLA", "getCount:3 ");
        if (layoutInflater == null)
            layoutInflater = (LayoutInflater)
                    parent.getContext().

                            getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder viewHolder;
        // A recycled row reuses the ViewHolder stored in its tag, so findViewById runs only when a
        // row is first inflated.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = layoutInflater.inflate(R.layout.search_list_item_left_new, parent, false);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.txtView);

            convertView.setTag(viewHolder);
        } else viewHolder = (ViewHolder) convertView.getTag();

        Log.e("ListSize", "getCount:4 " + suggestions.get(position).getKeyword());

        viewHolder.textView.setText((suggestions.get(position)).getKeyword());

        // A fresh listener on each bind captures the current position, so a recycled row opens the
        // keyword it now shows.
        viewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchSearch(position, v);

            }
        });

        return convertView;
    }



    public static class ViewHolder {
        public TextView textView;
    }
}
