/*
 * Shows label and value rows for one group in a map of ProductAmazonPDetail lists, where the group
 * is chosen by key. init draws the current group; selectGroup and update replace the key, reload
 * the list from the map and redraw it. The container is cleared before each redraw, and rows whose
 * value is null or empty are left out.
 */
package com.app.mazade.ubuy.comman.data;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mazade.ubuy.data.ProductAmazonPDetail;
import com.app.mazade.ubuy.utils.HTMLUbuy;
import com.telsavio.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductAmazonAdditionalInfo {
	public ArrayList<ProductAmazonPDetail> items = new ArrayList<>();
	public HashMap infoMap;
	public String key;
	public View rootView;
	public Context context;
	public View infoView;
	public LayoutInflater inflater;
	public LinearLayout valuesLayout;

	public ProductAmazonAdditionalInfo(View rootView, HashMap infoMap, Context context, String key) {
		this.key = key;
		this.rootView = rootView;
		// The current group's list is read from the map. A key with no entry leaves items null, so
		// populateItems then draws nothing.
		this.items = (ArrayList)infoMap.get( key);
		this.infoMap = infoMap;
		this.context = context;
		inflater = ((Activity)context).getLayoutInflater();
	}

	public void populateItems() {
		infoView = rootView.findViewById(R.id.addition_information);
		valuesLayout = rootView.findViewById(R.id.addition_info_value);
		if (valuesLayout != null) {
			valuesLayout.removeAllViews();
		}
		valuesLayout.setVisibility(View.VISIBLE);

		if (items != null) {

			for (int i = 0; i < items.size(); i++) {
				final View view = inflater.inflate(R.layout.addition_info_item, null);
				 ((TextView) view.findViewById(R.id.addition_lable)).setText(HTMLUbuy.fromHtml(items.get(i).getLabel()));
				 ((TextView) view.findViewById(R.id.addition_value)).setText(HTMLUbuy.fromHtml(items.get(i).getValue()));
				 // Each row is inflated and filled before this check, but it is added to the
				 // layout only when its raw value is non-empty.
				 if(items.get(i).getValue()!=null && !items.get(i).getValue().equals("")) {
					 valuesLayout.addView(view);
				 }
			}
		}
	}

	/**
	 * Changing the group immediately replaces the displayed rows with those of the new key.
	 */
	public void selectGroup(String key) {
		this.key = key;
		this.items = (ArrayList)infoMap.get(key);
		populateItems();
	}
    
    public void init() {
        populateItems();
    }
    
    public void update(String key) {
        selectGroup(key);
    }
}
