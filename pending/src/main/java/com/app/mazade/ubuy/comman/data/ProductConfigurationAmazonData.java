/*
 * Builds a chain of dependent option spinners for a product's variations and reports the chosen
 * combination to the hosting fragment. init calls showOptions, which adds a first spinner over the
 * top-level options. Each spinner is tagged with its level. Selecting an item drops every deeper
 * spinner, then either adds the next level from the chosen option's children or, for a leaf, joins
 * the labels of all current selections with "__" and passes that to OnProductSelected. The
 * spinners list and the container's rows share one order and must stay in step, because rows are
 * removed by the same index as spinners.
 */
package com.app.mazade.ubuy.comman.data;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.mazade.ubuy.custom.view.NDMaterialSpinner;
import com.app.mazade.ubuy.data.FilleterData;
import com.app.mazade.ubuy.data.ProductAmazonConfigOption;
import com.app.mazade.ubuy.data.ProductAmazonData;
import com.app.mazade.ubuy.data.ProductDetailAmazonBaseData;
import com.app.mazade.ubuy.delegates.OnProductSelected;
import com.app.mazade.ubuy.delegates.ResponseDelegate;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.telsavio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductConfigurationAmazonData extends ProductConfiguration implements ResponseDelegate {

    public Context context;
    public ProductDetailAmazonBaseData detailData;
    public String asin;
    public LinearLayout container;
    public View anchorView;
    public Fragment fragment;
    public LayoutInflater inflater;
    /**
     * Spinners in level order: index i holds the spinner for option name i, matching the i-th row
     * added to container.
     */
    public ArrayList spinners;

    public ProductConfigurationAmazonData(Context context, ProductDetailAmazonBaseData detailData,
                                          String asin, View container, View anchorView, Fragment fragment) {
        this.context = context;
        this.detailData = detailData;
        this.asin = asin;
        // The container view must be a LinearLayout; rows are appended in level order and removed
        // by index.
        this.container = (LinearLayout) container;
        this.anchorView = anchorView;
        this.fragment = fragment;
        // The context must be an Activity, because the inflater is taken from it.
        inflater = ((Activity) context).getLayoutInflater();
    }

    public void showOptions() {
        // Starts a fresh chain at level 0.
        spinners = new ArrayList();
        // The first spinner is added only when there is at least one top-level option; otherwise
        // nothing is shown.
        if (detailData.getProductData().getDetail().getVariationInfo().getVariations().getOptions() != null && detailData.getProductData().getDetail().getVariationInfo().getVariations().getOptions().size() > 0) {
            addSpinner(detailData.getProductData().getDetail().getVariationInfo().getVariations().getOptions(), 0, 0);
        }
    }

    public void addSpinner(ArrayList list, int selectedItem, int position) {
        View v = inflater.inflate(R.layout.configuration_select, null);
        NDMaterialSpinner spinner = (NDMaterialSpinner) v.findViewById(R.id.select_list);
        View loader = v.findViewById(R.id.select_list_progress);
        new FilleterData().setLabel(context.getResources().getString(R.string.pleas_select_option));
        // The row's progress loader is hidden at once because the options passed in are already
        // loaded.
        loader.setVisibility(View.GONE);
        ArrayAdapter adapter = new SpinnerAdapter(context,
                R.layout.spinner_text_layout, android.R.id.text1, list);
        adapter.setDropDownViewResource(R.layout.simple_dropdown_item1line);
        spinner.setAdapter(adapter);
        // The option name at this level index supplies both the hint and the floating label, so
        // optionNames must have an entry for every level that gets a spinner.
        spinner.setHint(((ProductAmazonData.ProductAmazonOptionName) detailData.getProductData().getDetail().getVariationInfo().getVariations().getOptionNames().get(selectedItem)).getName());
        spinner.setFloatingLabelText(((ProductAmazonData.ProductAmazonOptionName) detailData.getProductData().getDetail().getVariationInfo().getVariations().getOptionNames().get(selectedItem)).getName());
        // The level index is stored as the tag so the listener knows which spinner fired.
        spinner.setTag(selectedItem);
        // Each spinner gets its own listener holding the list it displays, so a selected position
        // maps back to the right option.
        spinner.setOnItemSelectedListener(new SpinnerItemSelected(list));
        spinners.add(spinner);
        container.addView(v);
    }

    public class SpinnerItemSelected implements AdapterView.OnItemSelectedListener {

        public ArrayList options;

        public SpinnerItemSelected(ArrayList options) {
            this.options = options;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Level of the spinner that changed, read from the tag set in addSpinner.
            int selectedItem = (int) parent.getTag();

            // Drops every spinner and row below this level, because a new choice invalidates the
            // deeper ones. For example, with three spinners and level 0 selected, index 1 is
            // removed twice and only the first spinner remains.
            while (spinners.size() > (selectedItem + 1)) {
                spinners.remove((selectedItem + 1));
                container.removeViewAt(selectedItem + 1);
            }

            // An option with children is not final, so the chain continues.
            if (((ProductAmazonConfigOption) options.get(position)).getChildren().size() > 0) {
                HashMap map = new HashMap();
                map.put("asin", detailData.getAsin());
                map.put("sku", detailData.getSku());
                // Pre-increments the level. With three option names and level 1 chosen, 3 > 2
                // holds and level 2 is added from the children. With level 2 chosen, 3 > 3 fails
                // and the fragment gets null, because there is no name to label a further spinner.
                // The fragment must implement OnProductSelected.
                if (detailData.getProductData().getDetail().getVariationInfo().getVariations().getOptionNames().size() > ++selectedItem) {
                    addSpinner(((ProductAmazonConfigOption) options.get(position)).getChildren(), selectedItem, 0);
                } else {
                    map.put("asin", detailData.getAsin());
                    map.put("sku", detailData.getSku());
                    ((OnProductSelected) fragment).onProductSelected((String) null);
                }
            } else {
                // Leaf reached: the labels of the selected item in every spinner are joined in
                // level order by "__". For example, "Red" then "Large" gives "Red__Large".
                String skuSelection = ((ProductAmazonConfigOption) ((Spinner) spinners.get(0)).getAdapter().getItem(((Spinner) spinners.get(0)).getSelectedItemPosition())).getLabel();
                for (int ii = 1; ii < spinners.size(); ii++) {
                    skuSelection = skuSelection + "__" + ((ProductAmazonConfigOption) ((Spinner) spinners.get(ii)).getAdapter().getItem(((Spinner) spinners.get(ii)).getSelectedItemPosition())).getLabel();
                }

                ((OnProductSelected) fragment).onProductSelected(skuSelection);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Adapter over ProductAmazonConfigOption items that renders each label as decoded HTML.
     */
    public class SpinnerAdapter extends ArrayAdapter<ProductAmazonConfigOption> {
        public int layout, tv;
        public List<ProductAmazonConfigOption> items;

        public SpinnerAdapter(Context context, int resourceId, int textViewId, ArrayList objects) {
            super(context, resourceId, textViewId, objects);
            layout = resourceId;
            tv = textViewId;
            items = objects;
        }

        @Override
        public ProductAmazonConfigOption getItem(int i) {
            // Reads from the list passed in, which is also the list the listener indexes, so
            // positions agree.
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            final ProductAmazonConfigOption item = getItem(position);
            // Each label is decoded twice, so escaped markup is rendered. Example: "&amp;amp;"
            // becomes "&amp;" and then "&".
            View row = inflater.inflate(R.layout.simple_dropdown_item1line, null);
            TextView txt = ((TextView) row.findViewById(tv));
            txt.setText(Html.fromHtml(Html.fromHtml(item.getLabel()).toString()));
            return row;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ProductAmazonConfigOption item = getItem(position);
            // A fresh row is inflated on each call instead of reusing convertView. A null label
            // leaves the layout's default text.
            final View row = inflater.inflate(layout, null);
            if (item.getLabel() != null)
                ((TextView) row.findViewById(tv)).setText(Html.fromHtml(Html.fromHtml(item.getLabel()).toString()));
            return row;
        }
    }

    @Override
    public void onSuccess(BaseResponseData response, BaseRequestData URL) {

    }

    @Override
    public void onSuccess(String response, BaseRequestData URL) {

    }

    @Override
    public void onFailure(String response, BaseRequestData URL) {

    }

    @Override
    public void onNoNetwork(String response, BaseRequestData URL) {

    }
    
    /**
     * Entry point; builds the first spinner.
     */
    public void init() {
        showOptions();
    }
}
