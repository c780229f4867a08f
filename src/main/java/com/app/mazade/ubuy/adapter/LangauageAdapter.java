/*
 * Shows the entries of a Language response as rows, each with a name, a URL subtitle and an icon.
 * For each row getView looks up a WebSite record in DatabaseHelper by the entry's id, then uses
 * its store name, falling back to the entry name, to decide whether to show the tick and which
 * icon to load. The tick marks the row whose name equals the user's current language in
 * LanguegeCountaryActivity.languageNames, and the icon URL uses the code at the matching index of
 * LanguegeCountaryActivityNew.languageCodes.
 */
package com.app.mazade.ubuy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mazade.ubuy.LanguegeCountaryActivity;
import com.app.mazade.ubuy.LanguegeCountaryActivityNew;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.Language;
import com.app.mazade.ubuy.data.StoresData;
import com.app.mazade.ubuy.database.DatabaseHelper;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telsavio.R;

public class LangauageAdapter extends BaseAdapter {
    public LayoutInflater inflater = null;
    public Context context;
    public DatabaseHelper databaseHelper;
    /**
     * Its getData() is cast to Language on every call, so it must hold a Language.
     */
    public BaseData data;

    public LangauageAdapter(Context context, BaseData data) {
        this.context = context;
        databaseHelper = DatabaseHelper.getInstance(context);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data = data;
    }

    @Override
    public int getCount() {

        return ((Language) data.getData()).getStores().size();
    }

    @Override
    public Object getItem(int position) {
        return ((Language) data.getData()).getStores().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int postition, View vi, ViewGroup parent) {
        // A new row is inflated on each call and the recycled view is not used, so every shown row
        // also costs a database lookup.
        View itemView = inflater.inflate(R.layout.country_item, null);
        TextView t = (TextView) itemView.findViewById(R.id.textview);
        t.setText(((Language) data.getData()).getStores().get(postition).getName());
        ImageView imegeFlag = (ImageView) itemView.findViewById(R.id.country);
        TextView storeText = (TextView) itemView.findViewById(R.id.sub_title);

        // Passed as the second argument to getWebSite: 0 when the "amazon" preference is true
        // (true when unset) or the current inner store is EL, otherwise 1.
        int flagVisibility = 1;

        if (PreferenceConnector.getBoolean2(context, "amazon", true) || PreferenceConnector.getCurrentInnerStore(context).equalsIgnoreCase("EL"))
            flagVisibility = 0;

        StoresData.WebSite website = databaseHelper.getWebSite(((Language) data.getData()).getStores().get(postition).getId(), flagVisibility);

        String webName = website.getStoreName();
        storeText.setText(website.getSecureUrl());
        // With no store name, the entry's own name is used for both the tick check and the icon
        // match.
        if (webName == null) {
            webName = ((Language) data.getData()).getStores().get(postition).getName();
        }
        itemView.findViewById(R.id.tik).setVisibility(View.GONE);
        // Utils.getUserLanguageIndex must return an index inside languageNames.
        if (LanguegeCountaryActivity.languageNames[Utils.getUserLanguageIndex(context)].equalsIgnoreCase(webName)) {
            itemView.findViewById(R.id.tik).setVisibility(View.VISIBLE);
        } else {
            itemView.findViewById(R.id.tik).setVisibility(View.GONE);
        }
        // The two arrays are read in parallel, so languageCodes needs an entry for every index of
        // languageNames.
        for (int i = 0; i < LanguegeCountaryActivity.languageNames.length; i++) {
            if (webName.equalsIgnoreCase(LanguegeCountaryActivity.languageNames[i])) {
                Glide.with(context)
                        .load("https://storage.example/apps/language-icons/" + LanguegeCountaryActivityNew.languageCodes[i] + ".png")
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.tranparent)
                        .error(R.drawable.tranparent)
                        .into(imegeFlag);

            }
        }

        return itemView;
    }
}
