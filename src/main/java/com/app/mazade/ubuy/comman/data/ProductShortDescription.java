/*
 * Fills a LinearLayout with one inflated row per short-description line, taking the lines from the
 * first group in descriptionGroups. populateViews clears the container first, so calling it again
 * replaces the rows rather than duplicating them.
 */
package com.app.mazade.ubuy.comman.data;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.telsavio.R;

import java.util.ArrayList;

public class ProductShortDescription {
    public ArrayList descriptionGroups = new ArrayList();

    public LinearLayout container;
    public LayoutInflater layoutInflater;
    public Context context;

    public ProductShortDescription(View container, ArrayList descriptionGroups, Context context) {
        this.container = (LinearLayout) container;
        this.descriptionGroups = descriptionGroups;
        this.context = context;
        // Casts context to Activity to get its inflater, so a non-Activity context fails here.
        this.layoutInflater = ((Activity) context).getLayoutInflater();
    }

    public void populateViews() {
        container.removeAllViews();
        if (descriptionGroups != null && descriptionGroups.size() > 0) {
            // Only group 0 is read, and it is treated as a list of strings.
            for (int i = 0; i < ((ArrayList) descriptionGroups.get(0)).size(); i++) {
                View view = layoutInflater.inflate(R.layout.sort_desription, null);
                // Null or empty lines are skipped; their inflated row is never added.
                if (((ArrayList) descriptionGroups.get(0)).get(i) != null && !((String) ((ArrayList) descriptionGroups.get(0)).get(i)).equalsIgnoreCase("")) {
                    ((TextView) view.findViewById(R.id.sort_desc_item)).setText((String) ((ArrayList) descriptionGroups.get(0)).get(i));

                    // For the KW and GCC stores the text and dot icon are colored black; other
                    // stores keep the layout's own styling.
                    if ((PreferenceConnector.getAmazonStore(context)).equalsIgnoreCase("KW") || PreferenceConnector.getAmazonStore(context).equalsIgnoreCase("GCC")) {
                        ((TextView) view.findViewById(R.id.sort_desc_item)).setTextColor(context.getResources().getColor(R.color.ubuy_black));
                        ((ImageView) view.findViewById(R.id.sort_desc_img)).setImageDrawable(context.getDrawable(R.drawable.color_dot));
                        ((ImageView) view.findViewById(R.id.sort_desc_img)).setImageTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.ubuy_black)));
                    }
                    container.addView(view);
                }
            }
        }
    }
}
