/*
 * Bottom-sheet dialog where the user fills in product customization options. onCreateView loads
 * two objects saved in DatabaseHelper under ids from the arguments. It then builds the option tabs
 * at once or, when the product has a customization link, requests the configurations and builds
 * the tabs in onSuccess. The tab strip and ProductCustomDataHtml share customiseData's
 * configuration list, and selectedPosition follows the chosen tab. The add-to-cart click validates
 * required options, writes the filled ones to JSON and totals the selected option prices;
 * onDestroy deletes the stored objects.
 */
package com.app.mazade.ubuy.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.mazade.ubuy.comman.data.ProductCustomDataHtml;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.MultiConfigurationCustomeData;
import com.app.mazade.ubuy.data.NameAsinData;
import com.app.mazade.ubuy.data.ProductConfigBaseData;
import com.app.mazade.ubuy.data.ProductIDetailtemHtmlData;
import com.app.mazade.ubuy.database.DatabaseHelper;
import com.app.mazade.ubuy.delegates.ImageChoose;
import com.app.mazade.ubuy.delegates.ResponseDelegate;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.HapToStringQuarry;
import com.app.mazade.ubuy.utils.NumberUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.SnackBarCreate;
import com.app.mazade.ubuy.utils.UrlConfig;
import com.app.mazade.ubuy.utils.Utils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.telsavio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductCustomizFragment extends BaseBottomSheetDialogFragment implements View.OnClickListener, ResponseDelegate {


    public TabLayout tabLayout;
    public View btnAddToCart;
    /**
     * Holds a ProductIDetailtemHtmlData payload; every method casts getData() to that type, so any
     * other payload type throws ClassCastException.
     */
    public BaseData customiseData;

    public ProductCustomDataHtml adapter;
    /**
     * Base price string from the arguments, turned into a float by NumberUtils.toFloat for the
     * adapter and for pricing.
     */
    public String selectedPrice;

    /**
     * Set by onFailure; while non-null, the show listener skips expanding the sheet and
     * onViewCreated dismisses the dialog.
     */
    public String errorMessage;
    public BottomSheetBehavior sheetBehavior;
    public View completeCustomView;
    /**
     * Index of the tab last selected, starting at 0; onClick validates this configuration before
     * the others.
     */
    public int selectedPosition = 0;
    public RequestedServiceDataModel service;
    public ProductConfigBaseData data;
    public LayoutInflater inflater;
    public Context context;
    public String language;
    /**
     * Database id of the stored BaseData, -1 until read from the arguments; onDestroy deletes the
     * object under this id.
     */
    public long dataId = -1;


    private View findView(int id) {
        return view.findViewById(id);
    }

    /**
     * The cast needs getContext() to be an Activity, or it throws ClassCastException.
     */
    private int getScreenHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * Method used for BottomSheet
     *
     * @param dialog
     */
    private void setupBottomSheet(BottomSheetDialog dialog) {
        // design_bottom_sheet is the container the Material BottomSheetDialog wraps content in;
        // its behavior is forced to the expanded state so the whole form shows at once.
        FrameLayout bottomSheet = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
        sheetBehavior = BottomSheetBehavior.from(bottomSheet);

        getScreenHeight();
        sheetBehavior.setPeekHeight(-1);
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Adds one {"name","value"} object to array for each property of configuration i whose value
     * is non-empty; blank fields are left out. The name is the configuration name plus a space,
     * then id, or getDisplayName() when id is null. The prefix is dropped when only one
     * configuration exists.
     */
    public final void appendOptions(JSONArray array, ArrayList properties, int i) throws JSONException {
        JSONObject propObj;
        NameAsinData property;
        for (int j = 0; j < properties.size(); j++) {
            propObj = new JSONObject();
            property = (NameAsinData) properties.get(j);
            if (property.value != null && !property.value.isEmpty()) {
                // Example: two configurations, the first named "Color", with a property whose id
                // is "Shade" and value "Red" gives {"name":"Color Shade","value":"Red"}.
                propObj.put("name", (((ProductIDetailtemHtmlData) customiseData.getData()).getConfigurations().size() == 1 ? "" : (((ProductIDetailtemHtmlData) customiseData.getData()).getConfigurations().get(i).name + " ")) + (property.id == null ? property.getDisplayName() : property.id));
                propObj.put("value", ((NameAsinData) properties.get(j)).value);
                array.put(propObj);
            }
        }

    }

    /**
     * Converts a base option price to the shown currency. UK prices are first scaled by the UK
     * rate, then tax is added, then the result is multiplied by the currency rate and rounded up.
     * Example outside the UK: price 10, tax 5, rate 3.75 gives 10.5 * 3.75 = 39.375, which rounds
     * up to 40.
     */
    public double getPriceWithTax(float price) {
        float totalPrice;
        if (PreferenceConnector.getCountryCode(context).equals("UK")) {
            price = price * data.getUkConversionRate();
        }
        totalPrice = price + ((float) data.getTaxPercent() / 100f) * price;
        return Math.ceil(totalPrice * data.getCurrencyRate());
    }

    /**
     * Returns true at the first required option whose value is null or blank. Before showing its
     * error message in an OK dialog, it switches the adapter and tab strip to configuration index
     * so the user sees the empty field.
     */
    public final boolean validateTab(ArrayList list, int index) {
        for (int j = 0; j < list.size(); j++) {
            NameAsinData t = ((NameAsinData) list.get(j));
            if (t.isRequired && (t.value == null || t.value.trim().isEmpty())) {

                adapter.showConfiguration(index);
                tabLayout.setScrollPosition(index, 0f, true);
                TabLayout.Tab tabAt = tabLayout.getTabAt(index);
                if (tabAt != null) tabAt.select();
                Utils.showOkDialog(t.errorMessage, context, new ImageChoose() {
                    @Override
                    public void onChoose(int i) {

                    }
                }, R.string.ok_caps);
                // Stops at the first missing field so that only one dialog opens.
                return true;
            }
        }
        return false;
    }

    /**
     * Same check as validateTab but leaves the current tab in place; it is used for the
     * configuration already on screen.
     */
    public final boolean validateRequired(ArrayList list) {
        for (int j = 0; j < list.size(); j++) {
            NameAsinData t = ((NameAsinData) list.get(j));
            if (t.isRequired && (t.value == null || t.value.trim().isEmpty())) {
                Utils.showOkDialog(t.errorMessage, context, new ImageChoose() {
                    @Override
                    public void onChoose(int i) {

                    }
                }, R.string.ok_caps);
                return true;
            }
        }
        return false;
    }

    /**
     * Link is a JSON string. With a non-empty customizationFormLink, that URL is used and the
     * whole link object is sent as the body; otherwise the URL and params come from
     * customizationFormRequest.
     */
    public final void loadCustomizationForm(String link) {
        try {

            JSONObject linkObj = new JSONObject(link);
            String url = linkObj.optString("customizationFormLink", "");
            JSONObject params = linkObj;

            // Without a direct link, url and params come from the request object
            if (url == null || url.length() == 0) {
                // If customizationFormRequest is missing, the next line throws
                // NullPointerException. The catch below handles it, so no request is sent and the
                // form stays hidden.
                JSONObject requestObj = linkObj.optJSONObject("customizationFormRequest");
                linkObj = requestObj;
                url = linkObj.optString("url", "");
                params = linkObj.optJSONObject("params");
            }
            // Added to whichever params object was chosen, so it goes into the request body.
            params.put("deviceType", "DESKTOP");

            HashMap signatureParams = new LinkedHashMap<>();
            // Query parameters already on url are rebuilt into the final request path below.
            signatureParams = UrlConfig.getQueryParams(url);

            service = new RequestedServiceDataModel(context, this);

            BaseRequestData request = new BaseRequestData();
            request.setProductConfig(data);
            request.setLoading(false);
            request.setJsonRequest(true);
            request.setTag("product/" + PreferenceConnector.getCountryCode(context));
            request.setRequestCode(12);
            request.setParserType("jsonParsh");
            HashMap<String, String> map = new HashMap<>();
            map.put("content-type", "application/json");
            request.setHeaders(map);
            service.setBody(params);
            // This later code, 10000139, is the one that stays on the request and that onSuccess
            // matches.
            request.setRequestCode(10000139);
            service.setRequestData(request);
            service.setResponseClass(ProductConfigBaseData.class);
            // The host is chosen by the stored country code; the path and query come from url.
            if (PreferenceConnector.getCountryCode(context).equalsIgnoreCase("UK")) {
                service.setPath("https://www.amazon.co.uk/" + UrlConfig.getPath(url) + "?" + HapToStringQuarry.toQueryString(signatureParams));
            } else {
                service.setPath("https://www.amazon.com/" + UrlConfig.getPath(url) + "?" + HapToStringQuarry.toQueryString(signatureParams));
            }
            service.execute();

        } catch (Exception e) {
            // Failures here are only logged; onSuccess never runs, so completeCustomView stays
            // hidden.
            ExceptionUtils.logException(e);
        }
    }


    public long dataConfigId = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // On reuse, the existing view is detached from its old parent, since a view may have only
        // one parent. The data and adapter from the first creation are kept.
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        } else {
            view = inflater.inflate(R.layout.fragment_product_customize_tab, container, false);
            btnAddToCart = view.findViewById(R.id.add_cart);
            completeCustomView = view.findViewById(R.id.complete_custome);
            btnAddToCart.setOnClickListener(this);
            tabLayout = (TabLayout) findView(R.id.tab_layout);
            // Both ids refer to objects saved in DatabaseHelper before this fragment was opened;
            // this fragment deletes them in onDestroy.
            dataConfigId = getArguments().getLong("data.config", -1);

            data = (ProductConfigBaseData) DatabaseHelper.getInstance(getActivity()).getBundleObject(dataConfigId, new DatabaseHelper.OnBundleObject() {
            });

            dataId = getArguments().getLong("data", -1);
            selectedPrice = getArguments().getString("selected_price");
            customiseData = (BaseData) DatabaseHelper.getInstance(getActivity()).getBundleObject(dataId, new DatabaseHelper.OnBundleObject() {
            });


            // Must be set before loadCustomizationForm, which passes it to the request service and
            // reads the country code from it.
            context = getActivity();
            // A non-blank link means the options come from the network, so the form stays hidden
            // until onSuccess fills the configurations.
            if (((ProductIDetailtemHtmlData) customiseData.getData()).getCustomizationLink() != null && ((ProductIDetailtemHtmlData) customiseData.getData()).getCustomizationLink().trim().length() > 0) {
                completeCustomView.setVisibility(View.GONE);
                loadCustomizationForm(((ProductIDetailtemHtmlData) customiseData.getData()).getCustomizationLink());
            } else {
                completeCustomView.setVisibility(View.VISIBLE);
                setupTabs();
            }
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

            return view;
        }
    }

    /**
     * Appends a required free-text field of up to 100 characters with no value, so validation
     * flags it until it is filled in.
     */
    public void addTextOption(ArrayList<NameAsinData> optionsSTr, String name) {
        NameAsinData property = new NameAsinData();
        property.name = name;
        property.type = "Text";
        property.maxLength = 100;
        property.isRequired = true;
        optionsSTr.add(property);

    }

    public void setupTabs() {
        // Vehicle products get one extra configuration of four required text fields, appended
        // after any existing ones.
        if (((ProductIDetailtemHtmlData) customiseData.getData()).hasVehicleDetails()) {
            if (((ProductIDetailtemHtmlData) customiseData.getData()).getConfigurations() == null) {
                ((ProductIDetailtemHtmlData) customiseData.getData()).setConfigurations(new ArrayList<MultiConfigurationCustomeData>());
            }
            MultiConfigurationCustomeData model = new MultiConfigurationCustomeData();
            ArrayList<NameAsinData> optionsSTr = new ArrayList<>();
            addTextOption(optionsSTr, "Year");
            addTextOption(optionsSTr, "Make");
            addTextOption(optionsSTr, "Model");
            addTextOption(optionsSTr, "Other details");
            model.options = optionsSTr;
            ((ProductIDetailtemHtmlData) customiseData.getData()).getConfigurations().add(model);
        }
        // Tabs appear only with two or more configurations; with a single one the tab strip is
        // hidden.
        if (((ProductIDetailtemHtmlData) customiseData.getData()).getConfigurations() != null && ((ProductIDetailtemHtmlData) customiseData.getData()).getConfigurations().size() > 1) {
            for (int i = 0; i < ((ProductIDetailtemHtmlData) customiseData.getData()).getConfigurations().size(); i++) {
                tabLayout.addTab(tabLayout.newTab().setText(((ProductIDetailtemHtmlData) customiseData.getData()).getConfigurations().get(i).name)
                );
            }
        } else
            tabLayout.setVisibility(View.GONE);

        adapter = new ProductCustomDataHtml(getActivity(), customiseData, language, view, this, data, NumberUtils.toFloat(selectedPrice));
        // Showing configuration 0 matches the initial selectedPosition of 0.
        adapter.showConfiguration(0);
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Keeps selectedPosition equal to the shown configuration, so onClick validates
                // that one first.
                selectedPosition = tab.getPosition();
                adapter.showConfiguration(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Validation order: the configuration on screen first, without switching tabs, then every
        // other one through validateTab, which jumps to the failing tab. Any failure returns
        // before JSON or pricing work.
        if (v.getId() == R.id.add_cart) {
            // A configuration holds either its own options or nested configurationCustomeData
            // groups, each with options; null options means the nested form.
            if (((ProductIDetailtemHtmlData) customiseData.getData()).getConfigurations().get(selectedPosition).options == null) {
                ArrayList<MultiConfigurationCustomeData> configurations = ((ProductIDetailtemHtmlData) customiseData.getData()).getConfigurations().get(selectedPosition).configurationCustomeData;
                for (int i = 0; i < configurations.size(); i++) {
                    if (validateRequired(configurations.get(i).options)) {
                        return;
                    }
                }

            } else if (validateRequired(((ProductIDetailtemHtmlData) customiseData.getData()).getConfigurations().get(selectedPosition).options)) {
                return;
            }

            for (int i = 0; i < ((ProductIDetailtemHtmlData) customiseData.getData()).getConfigurations().size(); i++) {
                if (i != selectedPosition) {
                    if (((ProductIDetailtemHtmlData) customiseData.getData()).getConfigurations().get(i).options == null) {
                        ArrayList<MultiConfigurationCustomeData> configurations = ((ProductIDetailtemHtmlData) customiseData.getData()).getConfigurations().get(i).configurationCustomeData;
                        for (int j = 0; j < configurations.size(); j++) {
                            if (validateTab(configurations.get(j).options, i)) {
                                return;
                            }
                        }

                    } else if (validateTab(((ProductIDetailtemHtmlData) customiseData.getData()).getConfigurations().get(i).options, i)) {
                        return;
                    }

                }
            }


            try {
                JSONArray array = new JSONArray();

                // Each filled option of each configuration, nested groups included, becomes one
                // JSON entry named as in appendOptions.
                for (int i = 0; i < ((ProductIDetailtemHtmlData) customiseData.getData()).getConfigurations().size(); i++) {
                    if (((ProductIDetailtemHtmlData) customiseData.getData()).getConfigurations().get(i).options != null) {
                        appendOptions(array, ((ProductIDetailtemHtmlData) customiseData.getData()).getConfigurations().get(i).options, i);
                    } else {

                        ArrayList<MultiConfigurationCustomeData> configurations = ((ProductIDetailtemHtmlData) customiseData.getData()).getConfigurations().get(i).configurationCustomeData;
                        for (int j = 0; j < configurations.size(); j++) {
                            appendOptions(array, configurations.get(j).options, i);

                        }

                    }

                }
                // Starts from the selected base price and the product's dollar price, then adds
                // every selected option.
                computeSelectedPrice(NumberUtils.toFloat(selectedPrice), NumberUtils.toFloat(((ProductIDetailtemHtmlData) customiseData.getData()).getPriceDollar()));

            } catch (JSONException e) {
                ExceptionUtils.logException(e);
            }
        }

    }

    /**
     * For each selected option, adds its price through getPriceWithTax to totalPrice and its raw
     * price to price_dollar. isUploadImage is set if any selected option needs an image upload.
     * Example: base 40, dollar price 10, one selected option of 2 with tax 5 and rate 3.75: 2.1 *
     * 3.75 = 7.875 rounds up to 8, giving 48 and 12.
     */
    public NameAsinData computeSelectedPrice(float price, float price_dollar) {
        double totalPrice = price;
        boolean isUploadImage = false;
        for (int i = 0; i < ((ProductIDetailtemHtmlData) customiseData.getData()).getConfigurations().size(); i++) {
            if (((ProductIDetailtemHtmlData) customiseData.getData()).getConfigurations().get(i).configurationCustomeData == null) {
                for (int j = 0; j < ((ProductIDetailtemHtmlData) customiseData.getData()).getConfigurations().get(i).options.size(); j++) {
                    if (((ProductIDetailtemHtmlData) customiseData.getData()).getConfigurations().get(i).options.get(j).selected) {
                        totalPrice += getPriceWithTax((float) ((ProductIDetailtemHtmlData) customiseData.getData()).getConfigurations().get(i).options.get(j).price);
                        price_dollar += ((float) ((ProductIDetailtemHtmlData) customiseData.getData()).getConfigurations().get(i).options.get(j).price);
                        if (!isUploadImage && ((ProductIDetailtemHtmlData) customiseData.getData()).getConfigurations().get(i).options.get(j).isUploadImage) {
                            isUploadImage = true;
                        }

                    }

                }

            } else {
                // Nested groups are summed the same way as direct options.
                ArrayList<MultiConfigurationCustomeData> configurations = ((ProductIDetailtemHtmlData) customiseData.getData()).getConfigurations().get(i).configurationCustomeData;
                for (int k = 0; k < configurations.size(); k++) {
                    for (int j = 0; j < configurations.get(k).options.size(); j++) {
                        if (configurations.get(k).options.get(j).selected) {
                            totalPrice += getPriceWithTax((float) configurations.get(k).options.get(j).price);
                            price_dollar += ((float) configurations.get(k).options.get(j).price);
                            if (!isUploadImage && configurations.get(k).options.get(j).isUploadImage) {
                                isUploadImage = true;
                            }

                        }

                    }


                }

            }


        }

        // The result carries the local total, the dollar total and the upload flag.
        NameAsinData nameAsinData = new NameAsinData();
        nameAsinData.price = totalPrice;
        nameAsinData.price_dollar = price_dollar;
        nameAsinData.isUploadImage = isUploadImage;
        return nameAsinData;
    }


    @Override
    public int getTheme() {
        return R.style.FullScreenFragmentDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The listener runs each time the dialog is shown; it expands the sheet only while no
        // error is recorded.
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (errorMessage == null)
                    setupBottomSheet((BottomSheetDialog) dialog);
            }
        });

        return dialog;
    }


    @Override
    public void onSuccess(BaseResponseData data, BaseRequestData rData) {

        // Only the customization form request is handled: its configurations replace the
        // product's, and the tabs are then built from them.
        switch (rData.getRequestCode()) {
            case 10000139: {
                completeCustomView.setVisibility(View.VISIBLE);
                BaseData customizationResponse = (BaseData) data;
                ((ProductIDetailtemHtmlData) customiseData.getData()).setConfigurations(((ProductIDetailtemHtmlData) customizationResponse.getData()).getConfigurations());
                // For linked products, setupTabs runs here rather than in onCreateView, so a
                // vehicle configuration is appended to the fetched list.
                setupTabs();

            }
            break;
        }
    }

    @Override
    public void onNoNetwork(String msg, BaseRequestData rData) {

    }

    @Override
    public void onSuccess(String msg, BaseRequestData rData) {

    }

    @Override
    public void onFailure(String msg, BaseRequestData rData) {
        try {
            // Stored so that a later show skips expanding the sheet, and onViewCreated reports the
            // message and dismisses again.
            errorMessage = msg;
            SnackBarCreate.showSnackBar((Activity) getContext(), null, msg, rData.getRequestCode());
            dismiss();

        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers a view created after a failure was recorded, such as the reused-view path in
        // onCreateView.
        if (errorMessage != null) {
            SnackBarCreate.showSnackBar((Activity) getContext(), null, errorMessage, 0);
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Deletes the objects read in onCreateView, using the ids taken from the arguments.
        DatabaseHelper.getInstance(getActivity()).deleteBundleObject(dataConfigId);
        DatabaseHelper.getInstance(getActivity()).deleteBundleObject(dataId);
        super.onDestroy();
    }
}
