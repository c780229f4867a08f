/*
 * Drives a cascading set of option spinners for a configurable product and resolves the picks to
 * one child product. bindItems inflates one spinner per configurable option into the container,
 * indexes the children by id and by option key, preselects a default child, and after a delay
 * enables the spinners and reports that child to the fragment. Each pick reaches onItemSelected,
 * which stores it in selectedValues, refills the later spinners through populateSpinner and
 * isOptionAvailable, and reports the first child that matches. Index i in spinners, selectedValues
 * and the configurable option list always refers to the same attribute.
 */
package com.app.mazade.ubuy.comman.data;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mazade.ubuy.custom.view.NDMaterialSpinner;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.FilleterData;
import com.app.mazade.ubuy.data.ProductDetailData;
import com.app.mazade.ubuy.data.ProductIDetailtemData;
import com.app.mazade.ubuy.data.ProductSelectData;
import com.app.mazade.ubuy.delegates.OnProductSelected;
import com.app.mazade.ubuy.delegates.ResponseDelegate;
import com.app.mazade.ubuy.fragment.BaseFragment;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.utils.StringUtils;
import com.app.mazade.ubuy.widget.TransparentProgressBar;
import com.bumptech.glide.Glide;
import com.telsavio.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as the spinner listener and the network response delegate at once. bindItems must run
 * before the spinner methods, since it creates the spinners and fills the lookup maps.
 */
public class ProductConfigurationData implements AdapterView.OnItemSelectedListener, ResponseDelegate {

    public final Context context;
    public final BaseData detailData;
    public final LayoutInflater inflater;
    public final String productTitle;
    public final LinearLayout container;
    public final BaseFragment fragment;

    /**
     * Maps a key built from a child's option ids, in spinner order, to that child's id; it is
     * filled in bindItems and read by isSelectable.
     */
    public HashMap<String,String> itemIdBySpec = new HashMap<>();

    /**
     * Holds every child product keyed by its id. findMatchingItem scans its values, so the match
     * order follows HashMap iteration, not the list order.
     */
    public HashMap<String,ProductIDetailtemData> itemsById = new HashMap<>();

    /**
     * Holds the latest response body passed to onSuccess.
     */
    public BaseData response;

    /**
     * Holds the id of the chosen child. bindItems, onItemSelected and onSuccess set it, and it is
     * null until one of them runs.
     */
    public String selectedItemId;

    /**
     * Holds the picked option id for each spinner index, with an empty string for a cleared pick.
     * It is a raw list of strings that is cast on every read.
     */
    public ArrayList selectedValues = new ArrayList();

    /**
     * These are parallel arrays: entry i holds the spinner and the progress bar for configurable
     * option i.
     */
    public NDMaterialSpinner[] spinners;
    public TransparentProgressBar[] progressBars;

    public ProductDetailGallary gallery;

    /**
     * The context must be an Activity because its layout inflater is taken through a cast, and
     * containerView must be a LinearLayout.
     */
    public ProductConfigurationData(Context context, BaseData detailData, String productTitle, View containerView, View addToCartBtn, BaseFragment fragment) {
        this.context = context;
        this.detailData = detailData;
        this.productTitle = productTitle;
        this.container = (LinearLayout) containerView;
        this.fragment = fragment;

        Activity activity = (Activity) context;
        inflater = activity.getLayoutInflater();
    }

    /**
     * Refills every spinner after the given index so that each one offers only options still
     * reachable from the earlier picks. Passing the last index does nothing.
     */
    public final void resetSpinnersFrom(int currentSelectedIndex) {

        for (int i=currentSelectedIndex + 1; i<spinners.length; i++) {
            populateSpinner(i);
        }

    }

    /**
     * Rebuilds the adapter of one spinner: the placeholder comes first, then each option with a
     * non-empty value that isOptionAvailable accepts for this index. When the option list is null
     * or empty, it returns before touching the spinner and leaves the old adapter and pick in
     * place.
     */
    public final void populateSpinner(int spinnerIndex) {
        ArrayList<FilleterData> list = new ArrayList<>();
        FilleterData data = new FilleterData();
        data.setName(context.getResources().getString(R.string.pleas_select_option));
        list.add(data);
        NDMaterialSpinner spinner;
        spinner = spinners[spinnerIndex];

        ArrayList<FilleterData> options = ((ProductDetailData) detailData.getData()).getProductDetail().getConfigurableOptions().get(spinnerIndex).getOptions();
        if (options == null || options.isEmpty()) {
            return;
        }
        for (int i = 0; i < options.size(); i++) {
            FilleterData option = options.get(i);
            if (option.getValue() == null || option.getValue().isEmpty()) {
                continue;
            }
            if (isOptionAvailable(spinnerIndex,option.getValue())) {
               list.add(option);
            }

        }

        SpinnerAdapter adapter = null;

        adapter = new SpinnerAdapter(context, R.layout.spinner_text_layout, android.R.id.text1, list,spinnerIndex);
        adapter.setDropDownViewResource(R.layout.simple_dropdown_item1line);
        spinner.setAdapter(adapter);
        // With at least one real option the first one is preselected; otherwise only the
        // placeholder remains and is shown.
        if (list.size() > 1) {
            spinner.setSelectionOuter(1);
        } else {
            spinner.setSelectionOuter(0);
        }

        // Empties the stored pick for this index. While it is empty, isOptionAvailable returns
        // false for any later index and findMatchingItem ignores this attribute.
        if (selectedValues.size() > spinnerIndex) {
            selectedValues.set(spinnerIndex,"");
        }

    }

    /**
     * Returns the first child that carries every non-empty pick. For pick i, the child needs an
     * option with the attribute id of configurable option i and the same option id. Empty picks
     * are skipped, so with no picks any child matches, and null means no child fits. Example: the
     * picks ["5", ""] test only attribute 0 against option 5.
     */
    public final ProductIDetailtemData findMatchingItem() {
        Collection<ProductIDetailtemData> items = this.itemsById.values();
        Iterator<ProductIDetailtemData> itemIterator = items.iterator();
        nextItem:
        while (itemIterator.hasNext()) {
            ProductIDetailtemData data = itemIterator.next();
            ArrayList<ProductIDetailtemData.AdditionalIformation> options = data.getOptions();
            for (int i=0; i<this.selectedValues.size(); i++) {
                String optionId =  (String) this.selectedValues.get(i);
                if (optionId == null || optionId.isEmpty()) {
                    continue;
                }
                String attrId = ((ProductDetailData) detailData.getData()).getProductDetail().getConfigurableOptions().get(i).getAttributeId();
                boolean matches = false;
                for (int j=0; j<options.size(); j++) {
                    ProductIDetailtemData.AdditionalIformation option = options.get(j);
                    if (option.getAttributeId().equals(attrId) && option.getOptionId().equals(optionId)) {
                        matches = true;
                        break;
                    }
                }
                if (!matches) {
                    // A missing or different pair rules this child out, and the search moves to
                    // the next child.
                    continue nextItem;
                }
            }
            return data;
        }
        return null;
    }

    public NDMaterialSpinner[] getSpinners() {
        return spinners;
    }

    /**
     * Returns null when no child is selected or the id is unknown.
     */
    public ProductIDetailtemData getSelectedItem() {
        if (itemsById == null) {
            return null;
        }
        return itemsById.get(selectedItemId);
    }

    public String getSelectedId() {
        return selectedItemId;
    }

    /**
     * Tells whether picking optionIdStr at this index, together with all earlier picks, is offered
     * by at least one child. An earlier pick that is absent or empty makes the result false at
     * once. Example: the picks Color=red with the candidate Size=M give the spec {color: red,
     * size: M}, which is true only if some child lists both pairs. Extra attributes on the child
     * do not matter.
     */
    public final boolean isOptionAvailable(int forSpinnerIndex, String optionIdStr) {

        Map<String,String> selectedSpecification = new HashMap<>();

        for (int i=0; i<forSpinnerIndex; i++) {
            if(selectedValues.size() <= i || selectedValues.get(i) == null || ((String) selectedValues.get(i)).isEmpty()) {
                return false;
            }
            selectedSpecification.put(((ProductDetailData) detailData.getData()).getProductDetail().getConfigurableOptions().get(i).getAttributeId(),(String) selectedValues.get(i));
        }
        selectedSpecification.put(((ProductDetailData) detailData.getData()).getProductDetail().getConfigurableOptions().get(forSpinnerIndex).getAttributeId(),optionIdStr);


        ArrayList<ProductIDetailtemData> subProducts = ((ProductDetailData) detailData.getData()).getProductDetail().getChildrenProductDetail();
        Iterator<ProductIDetailtemData> iterator = subProducts.iterator();

        breakMainLoop:
        while (iterator.hasNext()) {
            ProductIDetailtemData data = iterator.next();
            // Flattens the child's options into a map from attribute id to option id, so each
            // wanted pair needs one lookup.
            Map<String,String> spec = new HashMap<>();
            ArrayList<ProductIDetailtemData.AdditionalIformation> additionalInfo = data.getOptions();
            Iterator<ProductIDetailtemData.AdditionalIformation> infoIterator = additionalInfo.iterator();


            while (infoIterator.hasNext()) {
                ProductIDetailtemData.AdditionalIformation infoItem = infoIterator.next();
                spec.put(infoItem.getAttributeId(),infoItem.getOptionId());
            }

            Iterator<Map.Entry<String,String>> entryIterator = selectedSpecification.entrySet().iterator();
            while (entryIterator.hasNext()) {
                Map.Entry<String,String> entry = entryIterator.next();
                String key = entry.getKey();
                String optionId = entry.getValue();
                if (spec.containsKey(key) && spec.get(key).equals(optionId)) {
                    continue;
                } else {
                    // One mismatched or missing pair rejects this child and resumes the outer loop
                    // with the next child.
                    continue breakMainLoop;
                }
            }
            return true;

        }
        return false;
    }

    /**
     * Builds the whole view from the product detail. With null configurable options it only sets
     * an empty spinner array and returns, which leaves gallery and progressBars unset. With an
     * empty list it sets both arrays but adds no views.
     */
    public void bindItems(ProductDetailGallary gallery) {
        if (((ProductDetailData) detailData.getData()).getProductDetail().getConfigurableOptions() == null) {
            this.spinners = new NDMaterialSpinner[0];
            return;
        }

        this.gallery = gallery;


        this.spinners = new NDMaterialSpinner[((ProductDetailData) detailData.getData()).getProductDetail().getConfigurableOptions().size()];
        this.progressBars = new TransparentProgressBar[((ProductDetailData) detailData.getData()).getProductDetail().getConfigurableOptions().size()];
        if ((((ProductDetailData) detailData.getData()).getProductDetail().getConfigurableOptions() == null || ((ProductDetailData) detailData.getData()).getProductDetail().getConfigurableOptions().isEmpty())){

                return;
        }
        for (int i = 0; i < ((ProductDetailData) detailData.getData()).getProductDetail().getConfigurableOptions().size(); i++) {
            // Each option gets its own inflated row that holds a spinner and a progress bar, added
            // to the container in option order.
            View view = this.inflater.inflate(R.layout.configuration_select, null);

            NDMaterialSpinner spinner = (NDMaterialSpinner) view.findViewById(R.id.select_list);

            this.spinners[i] = spinner;

            // The option list is copied before the placeholder is inserted, so the product
            // detail's own list keeps only real options.
            ArrayList<FilleterData> spinnerData = new ArrayList<>(((ProductDetailData) detailData.getData()).getProductDetail().getConfigurableOptions().get(i).getOptions());
            FilleterData data = new FilleterData();
            data.setName(context.getResources().getString(R.string.pleas_select_option));
            spinnerData.add(0, data);

            progressBars[i] = view.findViewById(R.id.select_list_progress);

            SpinnerAdapter adapter = new SpinnerAdapter(this.context, R.layout.spinner_text_layout, android.R.id.text1, spinnerData,i);
            adapter.setDropDownViewResource(R.layout.simple_dropdown_item1line);
            spinner.setHint(((ProductDetailData) detailData.getData()).getProductDetail().getConfigurableOptions().get(i).getAttributeName());
            spinner.setFloatingLabelText(((ProductDetailData) detailData.getData()).getProductDetail().getConfigurableOptions().get(i).getAttributeName());
            // The spinners stay disabled until the delayed task below enables them.
            spinner.setSelectionEnable(false);
            //Set Your Adapter
            spinner.setAdapter(adapter);

            // The tag carries the option index back to onItemSelected, which reads it to know
            // which pick changed.
            spinner.setTag(i);
            spinner.setOnItemSelectedListener(this);
            this.container.addView(view);
        }

        ArrayList<ProductIDetailtemData.AdditionalIformation> selectedSpec = new ArrayList<>();
        // Indexes every child by id and by its option key, and chooses the first selection. The
        // first child is taken at first and any child flagged YES overwrites it, so the last
        // flagged child wins.
        for (int i = 0; i < ((ProductDetailData) detailData.getData()).getProductDetail().getChildrenProductDetail().size(); i++) {

            ProductIDetailtemData item = ((ProductDetailData) detailData.getData()).getProductDetail().getChildrenProductDetail().get(i);
            ArrayList<ProductIDetailtemData.AdditionalIformation> optionsForItem = ((ProductDetailData) detailData.getData()).getProductDetail().getChildrenProductDetail().get(i).getOptions();
            ArrayList<String> optionIdList = new ArrayList<>();
            Map<String,String> attributeOptionPair = new HashMap<>();
            itemsById.put(item.getId(),item);
            for (int j=0; j<optionsForItem.size(); j++) {

                attributeOptionPair.put(optionsForItem.get(j).getAttributeId(),optionsForItem.get(j).getOptionId());
            }

            for (int k=0; k<((ProductDetailData) detailData.getData()).getProductDetail().getConfigurableOptions().size(); k++) {
                // An attribute that the child does not list gives a null entry at that position of
                // the key list.
                optionIdList.add(attributeOptionPair.get(((ProductDetailData) detailData.getData()).getProductDetail().getConfigurableOptions().get(k).getAttributeId()));
            }

            if (item.getIsDefault().equalsIgnoreCase("YES") || i == 0 ) {
                selectedValues = optionIdList;
                selectedItemId = item.getId();
            }

            if (i == 0) {
                selectedItemId = item.getId();
            }

            // Key of the child product: its option ids in spinner order
            String tempSection = StringUtils.join("#_", optionIdList);
            itemIdBySpec.put(tempSection,item.getId());
        }

        // Moves each spinner to the entry whose value matches the chosen child's option id,
        // ignoring case. The placeholder has no value and is skipped, and a spinner with no match
        // keeps its current position.
        for (int i=0; i<spinners.length; i++) {
            if (selectedValues.size() <= i) {
                continue;
            }
            for (int j=0; j<spinners[i].getAdapter().getCount(); j++) {
                String id = ((FilleterData) spinners[i].getAdapter().getItem(j)).getValue();
                if (id == null) {
                    continue;
                }
                if (id.equalsIgnoreCase((String) selectedValues.get(i))) {
                    spinners[i].setSelectionOuter(j);
                    break;
                }
            }

        }


        // Shows the chosen child's images in the gallery when it has any.
        if (itemsById.get(selectedItemId) != null) {
            ProductIDetailtemData item = itemsById.get(selectedItemId);
            if (item != null && item.images_array != null && !item.images_array.isEmpty()) {
                gallery.setImages(item.images_array);
            }
        }


        // The Handler uses the calling thread's looper, so bindItems must run on a looper thread
        // such as the main thread. After 500 ms the spinners are enabled, which also hides the
        // fragment's progress. The fragment, which must implement OnProductSelected, then gets the
        // chosen child; without one, the gallery sets up its pager instead.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setSpinnersEnabled(true);
                if (itemsById.get(selectedItemId) != null) {
                    ((OnProductSelected) fragment).onProductSelected(itemsById.get(selectedItemId));
                } else {
                    gallery.setupPager();
                }
            }
        },500);


    }

    /**
     * Shows the fragment's progress while the spinners are disabled and hides it when they are
     * enabled. It does nothing before bindItems has created the array.
     */
    public void setSpinnersEnabled(boolean enabled) {

        if (spinners != null) {
            if (enabled) {
                fragment.hideProgress();
            } else {
                fragment.showProgress();
            }
            for (NDMaterialSpinner spinner : spinners) {
                if (spinner != null) {
                    spinner.setSelectionEnable(enabled);
                }
            }
        }
    }

    /**
     * Adapter bound to one spinner index. It reads selectedValues and itemIdBySpec of the outer
     * object to mark entries that no child offers.
     */
    public class SpinnerAdapter extends ArrayAdapter<FilleterData> {

        public int layoutResource;
        /**
         * Keeps the exact list passed in, so getItem and getCount read it directly; in onSuccess
         * that list is the product detail's own.
         */
        public List items;
        public int textViewId;
        public int spinnerIndex;

        @Override
        public FilleterData getItem(int position) {
            return (FilleterData) this.items.get(position);
        }

        public SpinnerAdapter(Context context, int layoutResourceId, int textViewResourceId, List objects, int spinnerIndex) {
            super(context, layoutResourceId, textViewResourceId, objects);
            this.layoutResource = layoutResourceId;
            this.textViewId = textViewResourceId;
            this.items = objects;
            this.spinnerIndex = spinnerIndex;
        }

        // True when no child product has the current selection with this option
        public boolean isSelectable(int position) {
            // Copies the picks, swaps in this option and checks the spec map for a child with that
            // key. With any empty pick, children are matched on the non-empty picks instead.
            ArrayList<String> elementList = new ArrayList<>(selectedValues);
            String optionId =  ((FilleterData) items.get(position)).getValue();
            elementList.set(spinnerIndex,optionId);
            if (elementList.contains("")) {
                // findMatchingItem reads the field, so the trial list is swapped in for the lookup
                // and the real picks are restored before returning.
                ArrayList savedValues = selectedValues;
                selectedValues = elementList;
                ProductIDetailtemData match = findMatchingItem();
                selectedValues = savedValues;
                return match == null;
            }
            String tempSection = StringUtils.join("#_", elementList);
            return itemIdBySpec.get(tempSection) == null ? true : false;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            FilleterData filleterData = getItem(position);
            // The placeholder gets an empty view so that it does not show as a choice in the
            // dropdown.
            if (position == 0) {
                return new View(context);
            }

            // convertView is not reused; every call inflates a fresh row.
            View view = inflater.inflate(R.layout.simple_dropdown_item1line,null);
            TextView name = (TextView) view.findViewById(textViewId);
            // Decoding twice turns escaped markup into markup and then renders it. For example,
            // "&lt;b&gt;X&lt;/b&gt;" first becomes "<b>X</b>", which then shows as bold X.
            name.setText(Html.fromHtml(Html.fromHtml(filleterData.getName()).toString()));

            // The background's selected state is on for options that no child offers with the
            // current picks.
            view.findViewById(R.id.background).setSelected(isSelectable(position));

            // A non-empty colour image URL is loaded with Glide into the row's image; otherwise
            // the image is hidden.
            if(getItem(position).getColorImage() != null && !getItem(position).getColorImage().equalsIgnoreCase("") ){
                ImageView imageView = view.findViewById(R.id.drop_image);
                imageView.setVisibility(View.VISIBLE);
                Glide.with(context).load(getItem(position).getColorImage()).into(imageView);

            }else{
                ImageView imageView = view.findViewById(R.id.drop_image);
                imageView.setVisibility(View.GONE);

            }

            return view;
        }

        /**
         * Shows the name of the chosen entry, placeholder included. If decoding or setting the
         * text throws, the exception is printed and the row is returned without text.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            FilleterData filleterData = getItem(position);
            View view = inflater.inflate(layoutResource, null);
            try {
                ((TextView) view.findViewById(textViewId)).setText(Html.fromHtml(Html.fromHtml(filleterData.getName()).toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return view;
        }

        /**
         * Uses the position as the id, since entries carry no id of their own.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }
    }
    /**
     * Handles a pick in any spinner, found through the tag set in bindItems. The placeholder at
     * position 0 is ignored, so selecting it keeps the previous pick stored.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

        int spinnerIndex = (int) adapterView.getTag();


        if (position == 0) {

            return;
        }

        FilleterData item = (FilleterData) adapterView.getItemAtPosition(position);

        // A pick for an index beyond the stored list is appended at its end.
        if (selectedValues.size() > spinnerIndex) {
            selectedValues.set(spinnerIndex,item.getValue());
        } else {
            selectedValues.add(item.getValue());
        }

        // Later spinners are refilled before matching, which empties their stored picks where
        // present, so old later picks do not narrow the match.
        resetSpinnersFrom(spinnerIndex);

        ProductIDetailtemData matchingItem = findMatchingItem();
        if (matchingItem != null) {
                selectedItemId = matchingItem.getId();

                ((OnProductSelected) fragment).onProductSelected(matchingItem);


            // Only a pick in an attribute named color or colour, in any letter case, swaps the
            // gallery images. It also needs the child to have images and the gallery to be set.
            String attributeName =((ProductDetailData) detailData.getData()).getProductDetail().getConfigurableOptions().get(spinnerIndex).getAttributeName();
            if (attributeName != null &&( attributeName.equalsIgnoreCase("color") || attributeName.equalsIgnoreCase("colour"))) {
                if (matchingItem.images_array != null && matchingItem.images_array.size() > 0 && gallery != null) {
                    gallery.setImages(matchingItem.images_array);
                }

            }
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * The request code is the index of the spinner whose pick caused the request. When the
     * response has options, the first returned option group replaces the configurable option at
     * the next index, a placeholder goes at its front, and the next spinner gets an adapter over
     * that same list. Otherwise a returned child product's id becomes the selection.
     */
    @Override
    public void onSuccess(BaseResponseData data, BaseRequestData requestData) {

            response = (BaseData) data;
            if (((ProductSelectData) response.getData()).getOptions() != null) {

                FilleterData spinnerData = new FilleterData();
                spinnerData.setName(context.getResources().getString(R.string.pleas_select_option));

                ((ProductDetailData) detailData.getData()).getProductDetail().getConfigurableOptions().set(requestData.getRequestCode() + 1, ((ProductSelectData) response.getData()).getOptions().get(0));
                ((ProductDetailData) detailData.getData()).getProductDetail().getConfigurableOptions().get(requestData.getRequestCode() + 1).getOptions().add(0, spinnerData);

                SpinnerAdapter adapter = new SpinnerAdapter(this.context, R.layout.spinner_text_layout, android.R.id.text1, ((ProductDetailData) detailData.getData()).getProductDetail().getConfigurableOptions().get(requestData.getRequestCode() + 1).getOptions(),requestData.getRequestCode() + 1);
                adapter.setDropDownViewResource(R.layout.simple_dropdown_item1line);
                //Set Your Adapter
                this.spinners[requestData.getRequestCode() + 1].setAdapter(adapter);

            } else if (((ProductSelectData) response.getData()).getChildProduct() != null) {
                selectedItemId = ((ProductSelectData) response.getData()).getChildProduct().getChildrenId();

            }
    }

    /**
     * On failure, the spinner at the request code is shown again and its progress bar is hidden.
     */
    @Override
    public void onFailure(String errorMessage, BaseRequestData requestData) {
        spinners[requestData.getRequestCode()].setVisibility(View.VISIBLE);
        progressBars[requestData.getRequestCode()].hide();
    }

    /**
     * With no network, the spinner is restored in the same way.
     */
    @Override
    public void onNoNetwork(String errorMessage, BaseRequestData requestData) {
        spinners[requestData.getRequestCode()].setVisibility(View.VISIBLE);
        progressBars[requestData.getRequestCode()].hide();
    }

    /**
     * A success that carries an error string also shows the spinner again and hides its progress
     * bar.
     */
    @Override
    public void onSuccess(String error, BaseRequestData requestData) {
        spinners[requestData.getRequestCode()].setVisibility(View.VISIBLE);
        progressBars[requestData.getRequestCode()].hide();
    }
}
