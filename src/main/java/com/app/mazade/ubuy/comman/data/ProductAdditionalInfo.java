/*
 * Fills a container in the given root view with one row per additional-information item, rendering
 * both label and value through HTMLUbuy.toSpanned. The container is cleared first, so calling
 * fillInfoList again replaces the rows instead of stacking them.
 */
package com.app.mazade.ubuy.comman.data;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mazade.ubuy.data.ProductIDetailtemData;
import com.app.mazade.ubuy.utils.HTMLUbuy;
import com.telsavio.R;

import java.util.ArrayList;

public class ProductAdditionalInfo {
    public LayoutInflater inflater;
    public View infoView;
    public LinearLayout infoContainer;
    public ArrayList<ProductIDetailtemData.AdditionalIformation> infoItems = new ArrayList<>();
    public View rootView;
    public Context context;

    /**
     * The context must be an Activity, since its layout inflater is taken here.
     */
    public ProductAdditionalInfo(View rootView,
                                 ArrayList<ProductIDetailtemData.AdditionalIformation> infoItems, Context context) {
        this.rootView = rootView;
        this.infoItems = infoItems;
        this.context = context;
        inflater = ((Activity) context).getLayoutInflater();
    }

    public void fillInfoList() {
        infoView = rootView.findViewById(R.id.addition_information);
        infoContainer = (LinearLayout) rootView
                .findViewById(R.id.addition_info_value);
        if (infoContainer != null)
            infoContainer.removeAllViews();
        infoContainer.setVisibility(View.VISIBLE);

        // A null list leaves the container empty but visible.
        if (infoItems != null) {
            int i = 0;
            for (i = 0; i < infoItems.size(); i++) {
                View view = inflater.inflate(R.layout.addition_info_item, null);
                TextView keyTv = (TextView) view.findViewById(R.id.addition_lable);
                keyTv.setText(HTMLUbuy.toSpanned(infoItems.get(i)
                        .getLabel()));

                TextView valueTv = (TextView) view.findViewById(R.id.addition_value);
                valueTv.setText(HTMLUbuy.toSpanned(infoItems.get(i)
                        .getValue()));
                // Only rows with a value are shown
                if (infoItems.get(i).getValue() != null
                        && !infoItems.get(i).getValue().equals("")) {
                    infoContainer.addView(view);
                }
            }
        }


    }
}
