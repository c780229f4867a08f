/*
 * Shows a plain list of suggestion strings and opens a product list for the tapped one. getView
 * reuses rows through a ViewHolder tag. Each tap first saves the text as a recent search in the
 * database, then starts one of two list screens depending on a stored preference, passing the text
 * as an extra.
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

import com.app.mazade.ubuy.database.DatabaseHelper;
import com.app.mazade.ubuy.utils.Constants;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.telsavio.R;
import com.telsavio.screen.productlist.NewProductListActivity;
import com.telsavio.screen.scrapProductList.ScrapListActivity;

import java.util.ArrayList;

public class SuggestedSearchListAdapter extends BaseAdapter {


    /**
     * Holds String values; getItem, getView and the click handler cast each entry to a string
     * type.
     */
    public ArrayList suggestions;
    public LayoutInflater inflater;

    public SuggestedSearchListAdapter(Context context, ArrayList sugget) {
        Log.e("SLA", "getCount:0 ");
        this.suggestions = sugget;
    }

    @Override
    public String getItem(int position) {
        return (String) suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        View view;
        Log.e("SLA", "getCount:3 ");
        // The inflater is fetched lazily from the first parent's context, since the constructor
        // does not keep its context.
        if (inflater == null) {
            inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        // A new row stores its holder in the tag and a recycled row reads it back, so the tag must
        // be set on every new row.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.suggested_search_list_item_left, parent, false);
            holder.textView = (TextView) view.findViewById(R.id.txtView);

            view.setTag(holder);

        }else{
            holder = (ViewHolder) convertView.getTag();
            view=convertView;
        }
        holder.textView.setText((CharSequence)suggestions.get(position));



        // The listener is reset on every bind so a recycled row opens the suggestion at its
        // current position.
        holder.textView.setOnClickListener((v)->{
            onSuggestionClicked(position,v);
        });

        return view;
    }

    public final void onSuggestionClicked(int position, View v) {
        // Records that the search came from a suggestion before the screen is opened.
        PreferenceConnector.lastSavedValue = "suggested_search";
        DatabaseHelper.instance.insertRecentSearch((String)suggestions.get(position));
        Intent resultIntent = null;
        // The product list screen depends on the "onesearch_on" preference
        if(     PreferenceConnector.getString2(v.getContext(),"onesearch_on","no")
                .equals("yes")){

            resultIntent = new Intent(v.getContext(), NewProductListActivity.class);
        }
        else {

            resultIntent = new Intent(v.getContext(), ScrapListActivity.class);
        }
        // The suggestion is sent under two keys, the searchKeyPref constant and "key.word".
        resultIntent.putExtra(Constants.searchKeyPref,(String) suggestions.get(position));
        resultIntent.putExtra("key.word",(String) suggestions.get(position));
        v.getContext().startActivity(resultIntent);
    }


    public static class ViewHolder {
        public TextView textView;
    }


}
