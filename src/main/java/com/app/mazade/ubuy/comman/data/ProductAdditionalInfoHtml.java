/*
 * Renders a list of HTML snippets as text rows in the additional-information section of rootView.
 * populateInfo clears the container, then inflates one row per non-null entry. Each entry is
 * turned into a string with String.valueOf and HTML-decoded twice, so text that was escaped twice
 * still shows as plain characters.
 */
package com.app.mazade.ubuy.comman.data;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsavio.R;

import java.util.ArrayList;

public class ProductAdditionalInfoHtml {
    public ArrayList infoList;
    public View rootView;
    public Context context;
    public View infoView;
    public LayoutInflater inflater;
    public LinearLayout infoContainer;

    public ProductAdditionalInfoHtml(View rootView, ArrayList infoList, Context context) {
        this.rootView = rootView;
        this.infoList = infoList;
        this.context = context;
        // context must be an Activity, because the inflater is taken from it through a cast.
        inflater = ((Activity)context).getLayoutInflater();
    }

    public void populateInfo() {

        infoView = rootView.findViewById(R.id.addition_information);
        infoContainer = rootView.findViewById(R.id.addition_info_value);
        // Clearing first lets populateInfo be called again without duplicating rows.
        infoContainer.removeAllViews();
        if (infoList != null && !infoList.isEmpty()) {

            for (int i = 0; i < infoList.size(); i++) {
                // Null entries are skipped, so they produce no empty rows.
                if (infoList.get(i) != null) {
                    final View row = inflater.inflate(R.layout.sort_desription, null);
                    ((TextView) row.findViewById(R.id.sort_desc_item)).setText(Html.fromHtml(Html.fromHtml(String.valueOf(infoList.get(i))).toString()));
                    infoContainer.addView(row);
                }
            }
        }
    }
}
