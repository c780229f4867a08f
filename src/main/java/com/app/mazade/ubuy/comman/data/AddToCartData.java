/*
 * Adds the shown product to the cart, or buys it at once and opens checkout, from a product detail
 * screen. A click on the cart or buy-now view enters onClick. onClick may first ask the user to
 * log in. It then takes one of two paths: the simple or virtual path, where addToCart checks and
 * encodes custom options, or the configurable path, where buildSuperAttributes gathers spinner
 * choices and addConfigurableToCart sends them. Either path may first wait for a warranty picker
 * fragment to report back. Both paths send an addtocart request with this object as its delegate,
 * so the outcome arrives in onSuccess, onFailure or onNoNetwork. The buyNow flag carries the
 * user's intent across these asynchronous steps and decides whether a success opens checkout.
 * setClickListeners or initViews must run before any click reaches this object.
 */
package com.app.mazade.ubuy.comman.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.mazade.ubuy.BaseActivity;
import com.app.mazade.ubuy.ProductDetailActivity;
import com.app.mazade.ubuy.ProductDetailAmazonActivity;
import com.app.mazade.ubuy.UbuyCheckOutActivity;
import com.app.mazade.ubuy.custom.view.NDMaterialSpinner;
import com.app.mazade.ubuy.data.AddToCartDatas;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.CustomOptionData;
import com.app.mazade.ubuy.data.FilleterData;
import com.app.mazade.ubuy.data.ProductDetailData;
import com.app.mazade.ubuy.data.ProductIDetailtemData;
import com.app.mazade.ubuy.data.WarrantyConfigData;
import com.app.mazade.ubuy.database.DatabaseHelper;
import com.app.mazade.ubuy.delegates.ResponseDelegate;
import com.app.mazade.ubuy.events.FirebaseEvents;
import com.app.mazade.ubuy.events.UbAnalyticsEvent;
import com.app.mazade.ubuy.fragment.AccidentalWarrantyLocalFragment;
import com.app.mazade.ubuy.fragment.NavigationFragment;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.Constants;
import com.app.mazade.ubuy.utils.DateFormats;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.FacebookEvents;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.SnackBarCreate;
import com.app.mazade.ubuy.utils.StringUtils;
import com.app.mazade.ubuy.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.telsavio.R;
import com.telsavio.screen.login.NewLoginActivity;
import com.telsavio.util.snackbar.SnackBar;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * context, cartView and wishView come from AddToCart. One instance acts as click listener for both
 * views, as delegate for its own requests, as snack bar click listener and as the Runnable posted
 * to handler.
 */
public class AddToCartData extends AddToCart implements View.OnClickListener,
        ResponseDelegate, SnackBar.OnMessageClickListener, Runnable {
    /**
     * Fetched once in the constructor and used only by onSuccess to store the quote id returned by
     * the server.
     */
    public DatabaseHelper databaseHelper;
    /**
     * Set by a click on the buy_now view and read after the request completes. It is cleared after
     * a success, a reported failure, an offline request, a cancelled login dialog and a missing
     * configurable choice. A required-option snack bar in addToCart leaves it set.
     */
    public boolean buyNow = false;
    public BaseData productData;
    /**
     * Supplies the spinners read by buildSuperAttributes and, in the configurable path, the
     * selected variant item and the product_id sent to the server.
     */
    public ProductConfigurationData productConfiguration;
    /**
     * Read for the qty sent with each request and for the analytics quantity. addToCart may
     * rewrite its text to "1".
     */
    public TextView quantityView;
    /**
     * Replaced on every send, so only the most recent request is held here.
     */
    public RequestedServiceDataModel request;
    /**
     * Refilled on each buildSuperAttributes call. Index i matches configuration option i of the
     * product item.
     */
    public NDMaterialSpinner[] spinners;
    /**
     * Only the value "virtual" changes anything: in addToCart it makes the SKU the product id on
     * the non-"amazon" branch.
     */
    public String productType;
    /**
     * Created on the thread that builds this object. Every postDelayed call schedules this
     * object's run method.
     */
    public Handler handler = new Handler();
    /**
     * Holds the last successful response so onSuccess can read the quote id from it.
     */
    public BaseData addToCartResponse;
    /**
     * productPrice and fbParams are set only in the non-"amazon" branch of addToCart and are read
     * by the Facebook event in onSuccess. A configurable add or an "amazon" add leaves whatever an
     * earlier call stored, or null and 0.
     */
    public double productPrice;
    public Bundle fbParams;
    public ProductConfigurationCustomeData customData;
    /**
     * Name of the first configuration option with no usable choice. buildSuperAttributes writes it
     * just before returning null, and onClick shows it in the dialog.
     */
    public String pendingOptionName;
    /**
     * The login activity is started through this fragment, so the result for request code 123 goes
     * to that fragment, not to the activity.
     */
    public Fragment fragment;

    /**
     * Listeners are not attached here; setClickListeners or initViews has to be called afterwards.
     */
    public AddToCartData(Fragment fragment, Context context, View cartView, View wishView, BaseData productData,
                         ProductConfigurationData productConfiguration, TextView quantityView) {
        this.context = context;
        this.cartView = cartView;
        this.wishView = wishView;
        this.productData = productData;
        this.productConfiguration = productConfiguration;
        this.quantityView = quantityView;
        // DatabaseHelper.getInstance gives a helper bound to this context; it is kept for the
        // quote id update in onSuccess.
        databaseHelper=DatabaseHelper.getInstance(context);
        this.fragment = fragment;

    }

    /**
     * True when the object has no keys at all; a key mapped to null or to an empty string still
     * counts as content. A null object throws NullPointerException.
     */
    public static boolean isEmptyJson(JSONObject object) {
        return !object.keys().hasNext();
    }

    /**
     * Appends to options the JSON entries for one warranty custom option, based on the choices in
     * warranty. A null warranty appends nothing. Only warranty entries whose name equals
     * data.title, ignoring case, are used.
     */
    public void addWarrantyOptions(JSONArray options, WarrantyConfigData warranty, CustomOptionData data) {
        if (warranty != null) {
            for (int i = 0; i < warranty.data.size(); i++) {
                if (data.title.equalsIgnoreCase(warranty.data.get(i).name)) {
                    // Entries with inner options are matched through the inner option. Example:
                    // entry selected with inner options "1 Year" (unselected) and "2 Years"
                    // (selected). Each value of data titled "2 Years" adds {value option_id: value
                    // option_type_id}. If no inner option is selected, nothing is added.
                    if (warranty.data.get(i).selected && warranty.data.get(i).inner_options != null && warranty.data.get(i).inner_options.size() > 0) {
                        for (int k = 0; k < warranty.data.get(i).inner_options.size(); k++) {
                            if (warranty.data.get(i).inner_options.get(k).selected) {
                                for (int j = 0; j < data.values.size(); j++) {
                                    if (data.values.get(j).title.equalsIgnoreCase(warranty.data.get(i).inner_options.get(k).name)) {
                                        JSONObject valueEntry = new JSONObject();
                                        try {
                                            valueEntry.put(data.values.get(j).option_id, data.values.get(j).option_type_id);
                                            options.put(valueEntry);
                                        } catch (JSONException e) {
                                            ExceptionUtils.logException(e);
                                        }
                                    }
                                }
                                // Only the first selected inner option is used; later selected
                                // ones are ignored.
                                break;
                            }
                        }

                    } else {
                        // Reached for an unselected entry, which adds nothing, or for a selected
                        // entry without inner options. Values are then matched on the entry's own
                        // name.
                        if (warranty.data.get(i).selected) {
                            for (int j = 0; j < data.values.size(); j++) {
                                if (data.values.get(j).title.equalsIgnoreCase(warranty.data.get(i).name)) {
                                    JSONObject valueEntry = new JSONObject();
                                    try {
                                        valueEntry.put(data.values.get(j).option_id, data.values.get(j).option_type_id);
                                        options.put(valueEntry);
                                    } catch (JSONException e) {
                                        ExceptionUtils.logException(e);
                                    }
                                }
                            }
                            // This extra entry pairs the custom option's id with its selected
                            // value, and is added even when no value title matched.
                            JSONObject optionEntry = new JSONObject();
                            try {
                                optionEntry.put(data.option_id, data.slectedValue);
                                options.put(optionEntry);
                            } catch (JSONException e) {
                                ExceptionUtils.logException(e);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Returns {"super_attribute": [...], "main_product_id": id} for a configurable product, or
     * null at the first option with no valid choice. With zero spinners it returns an empty
     * super_attribute array.
     */
    public JSONObject buildSuperAttributes() {
        spinners = productConfiguration.getSpinners();
        JSONObject object = new JSONObject();
        JSONArray superAttribute = new JSONArray();

        for (int i = 0; i < spinners.length; i++) {
            // Position 0 counts as no choice, just like a spinner without an adapter; a real
            // choice must be at position 1 or higher.
            if (spinners[i].getAdapter() != null && spinners[i].getSelectedItemPosition() > 0) {
                FilleterData item = (FilleterData) spinners[i].getSelectedItem();
                if (item != null && item.getValue() != null && !item.getValue().isEmpty()) {
                    // The attribute id comes from the configuration option at the same index i, so
                    // spinner order must match the item's configuration option list.
                    superAttribute = Utils.replaceJsonString(superAttribute, ((ProductDetailData) productData.getData()).getItem().getConfigurationOptions().get(i).getAttributeId(), item.getValue());
                } else {
                    pendingOptionName = ((ProductDetailData) productData.getData()).getItem().getConfigurationOptions().get(i).getAttributeName();
                    // Returning here abandons the array built so far; the caller sees only null
                    // plus pendingOptionName.
                    return null;
                }
            } else {
                pendingOptionName = ((ProductDetailData) productData.getData()).getItem().getConfigurationOptions().get(i).getAttributeName();
                return null;
            }
        }

        try {
            object.put("super_attribute", superAttribute);
            // The parent product's id goes in the payload; the chosen variant's id is sent
            // separately as product_id by addConfigurableToCart.
            object.put("main_product_id", ((ProductDetailData) productData.getData()).getItem().getId());
        } catch (JSONException e) {
            ExceptionUtils.logException(e);
        }
        return object;
    }

    // 3 is the dialog's log-in button
    public final void onLoginResult(int which) {
        // Any other button, or a dismiss reported with a different value, drops the pending
        // buy-now intent.
        if (which == 3) {
            Intent intent = new Intent(context, NewLoginActivity.class);
            // The extras mark the login as started from the detail screen, so the login flow can
            // return here.
            intent.putExtra("isFromLogin", true);
            intent.putExtra("from", "detail");
            // Source and medium both get the same label, chosen from buyNow at the time of the
            // dialog answer.
            PreferenceConnector.defaultReferrerSource = PreferenceConnector.defaultReferrerMedium = buyNow ? "Buy_Now" : "Add_to_Cart";
            // Request code 123 identifies this login in the fragment's result handling; after
            // login, buyNow or triggerCartClick replays the click.
            fragment.startActivityForResult(intent, 123);
        } else {
            buyNow = false;
        }
    }

    /**
     * Adapter for the warranty picker callback on the simple path. The warranty string becomes
     * accidentalWarrantyAmount, and warrantyData supplies the selected options.
     */
    public final void onWarrantySelected(String warranty, final WarrantyConfigData warrantyData) {
        addToCart(warrantyData, warranty);
    }


    /**
     * Re-enters onClick through the view, so the login gate and option checks run again. buyNow
     * being true selects wishView, the view given for buy-now.
     */
    public void triggerCartClick() {
        if (buyNow) {
            wishView.performClick();
        } else {
            cartView.performClick();
        }
    }

    /**
     * Tells local receivers that cart data changed. The broadcast stays inside this app's process.
     */
    public void sendRefreshBroadcast() {
        // Schedules this object's run method four seconds later; the broadcast itself is sent at
        // once.
        handler.postDelayed(this, 4000);
        Intent intent = new Intent("Refresh");
        try {
            // Any exception from the local broadcast is only printed, so a failed broadcast never
            // stops onSuccess.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Validates and sends a simple or virtual product. Each custom option becomes one or more
     * {option_id: value} entries in options. A required option without a choice shows a snack bar
     * and stops before any request is built. warrantyData and accidentalWarrantyAmount come from
     * the warranty picker, or are the product's warranty_config and null when no picker was shown.
     */
    public void addToCart(WarrantyConfigData warrantyData, String accidentalWarrantyAmount) {
        String msg = "";
        // options stays null when the item has no custom options, and then the request has no
        // "options" key at all.
        JSONArray options = null;

        if (((ProductDetailData) productData.getData()).getItem().simple_custom_options != null &&
                ((ProductDetailData) productData.getData()).getItem().simple_custom_options.size() > 0) {
            options = new JSONArray();
            for (int i = 0; i < ((ProductDetailData) productData.getData()).getItem().simple_custom_options.size(); i++) {
                CustomOptionData data = ((ProductDetailData) productData.getData()).getItem().simple_custom_options.get(i);
                // warranty_config may be null, and then no option is treated as a warranty option.
                if (((ProductDetailData) productData.getData()).warranty_config != null && ((ProductDetailData) productData.getData()).warranty_config.enable.equalsIgnoreCase("yes") && ((ProductDetailData) productData.getData()).warranty_config.custom_options_title.indexOf(data.title) > -1) {
                    // Warranty options are encoded from the picker's choices and skip both the
                    // switch and the required check below.
                    addWarrantyOptions(options, warrantyData, data);
                    continue;
                }

                // Each case sets msg first, so the required check after the switch can use it.
                // Unknown types set msg to "".
                switch (data.type) {
                    case "drop_down":
                    case "radio":
                        msg = "Please select " + data.title;
                        if (data.slected) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                // Drop-down, radio, field and area options all send their selected
                                // value unchanged under the option id.
                                jsonObject.put(data.option_id, data.slectedValue);
                                options.put(jsonObject);
                            } catch (JSONException e) {
                                ExceptionUtils.logException(e);
                            }
                        }
                        break;
                    case "field":
                    case "area":
                        msg = "Please enter " + data.title;
                        if (data.slected) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put(data.option_id, data.slectedValue);
                                options.put(jsonObject);
                            } catch (JSONException e) {
                                ExceptionUtils.logException(e);
                            }
                        }
                        break;
                    case "date":
                        msg = "Please select " + data.title;
                        if (data.slected) {
                            JSONObject jsonObject = new JSONObject();
                            JSONObject dateTimeParts = new JSONObject();
                            try {
                                // The stored text is parsed with the "dd-MM-yyyy" pattern and
                                // split into separate month, day and year strings for the server.
                                // A JSONException here only logs, and that option is left out.
                                Date date = DateFormats.parseDate("dd-MM-yyyy", data.slectedValue);
                                dateTimeParts.put("month", DateFormats.formatDate("MM", date));
                                dateTimeParts.put("day", DateFormats.formatDate("dd", date));
                                dateTimeParts.put("year", DateFormats.formatDate("yyyy", date));
                                jsonObject.put(data.option_id, dateTimeParts);
                                options.put(jsonObject);
                            } catch (JSONException e) {
                                ExceptionUtils.logException(e);
                            }
                        }
                        break;
                    case "date_time":
                        msg = "Please select " + data.title;
                        if (data.slected) {
                            JSONObject jsonObject = new JSONObject();
                            JSONObject dateTimeParts = new JSONObject();
                            try {
                                // The date-and-time input uses the combined "hh:mm a dd-MM-yyyy"
                                // pattern. Six parts are sent: the date parts plus a 12-hour hour,
                                // the minute and the day part.
                                Date date = DateFormats.parseDate("hh:mm a dd-MM-yyyy", data.slectedValue);
                                dateTimeParts.put("month", DateFormats.formatDate("MM", date));
                                dateTimeParts.put("day", DateFormats.formatDate("dd", date));
                                dateTimeParts.put("year", DateFormats.formatDate("yyyy", date));
                                dateTimeParts.put("hour", DateFormats.formatDate("hh", date));
                                dateTimeParts.put("minute", DateFormats.formatDate("mm", date));
                                dateTimeParts.put("day_part", DateFormats.formatDate("a", date));
                                jsonObject.put(data.option_id, dateTimeParts);
                                options.put(jsonObject);
                            } catch (JSONException e) {
                                ExceptionUtils.logException(e);
                            }
                        }
                        break;
                    case "multiple":
                    case "checkbox":
                        msg = "Please select " + data.title;
                        if (data.slected) {
                            JSONObject jsonObject = new JSONObject();
                            JSONArray jArray = new JSONArray();
                            // Sends the option_type_id of every selected value as an array. If the
                            // option is marked selected but no value is, an empty array is sent.
                            for (int flag = 0; flag < data.values.size(); flag++) {
                                if (data.values.get(flag).selected) {

                                    jArray.put(data.values.get(flag).option_type_id);
                                }
                            }
                            try {
                                jsonObject.put(data.option_id, jArray);
                                options.put(jsonObject);
                            } catch (JSONException e) {
                                ExceptionUtils.logException(e);
                            }
                        }
                        break;
                    case "time":
                        msg = "Please select " + data.title;
                        if (data.slected) {
                            JSONObject jsonObject = new JSONObject();
                            JSONObject dateTimeParts = new JSONObject();
                            try {
                                // A time-only option sends hour, minute and day_part without any
                                // date fields.
                                Date date = DateFormats.parseDate("hh:mm a", data.slectedValue);
                                dateTimeParts.put("hour", DateFormats.formatDate("hh", date));
                                dateTimeParts.put("minute", DateFormats.formatDate("mm", date));
                                dateTimeParts.put("day_part", DateFormats.formatDate("a", date));
                                jsonObject.put(data.option_id, dateTimeParts);
                                options.put(jsonObject);
                            } catch (JSONException e) {
                                ExceptionUtils.logException(e);
                            }
                        }
                        break;
                    case "file":
                        // File options add nothing to the payload here, and the check below never
                        // blocks on them.
                        msg = "Please select " + data.title;
                        break;
                    default:
                        msg = "";
                        break;
                }
                if (!data.type.equalsIgnoreCase("file")) {
                    // is_require must be exactly "1", ignoring case. The first missing required
                    // option aborts the whole add, and no request is sent.
                    if (data.is_require.equalsIgnoreCase("1") && !data.slected) {
                        SnackBarCreate.showSnackBar((Activity) context, this, msg, 0);
                        return;
                    }
                }
            }
        }

        try {
            // Only empty text or exactly "0" is reset to "1", and the view itself shows the new
            // value.
            if (quantityView.getText().toString().length() == 0 || quantityView.getText().toString().equalsIgnoreCase("0")) {
                quantityView.setText("1");
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("last_item_added_to_cart", "" + ((ProductDetailData) productData.getData()).getItem().getMaxQty());

            // This object is the delegate, so the server's answer arrives in onSuccess, onFailure
            // or onNoNetwork.
            request = new RequestedServiceDataModel(context, this);
            BaseRequestData requestData = new BaseRequestData();
            // The same request code 1000029 is used by both add paths; onFailure passes it on to
            // the snack bar.
            requestData.setRequestCode(1000029);
            request.setRequestData(requestData);
            request.setEndpoint(Utils.getBaseUrl(context) + "addtocart");
            request.putObject("user_id", PreferenceConnector.getAmazonStoreValue(context));
            request.putObject("quote_id", PreferenceConnector.getUserCountry(context));

            // Custom and warranty choices travel together in this one array.
            if (options != null) {
                request.putObject("options", options);
            }
            // cart_max_qty is read from the product detail, not from the item.
            request.putInt("max_qty", ((ProductDetailData) productData.getData()).cart_max_qty);
            request.putObject("vendor_id", ((ProductDetailData) productData.getData()).getItem().getVendorId());

            request.putObject("website_id", PreferenceConnector.getString2(context, "website_id", ""));
            request.putObject("store_id", PreferenceConnector.getString2(context, "storeid", "1"));
            request.putObject("qty", quantityView.getText().toString().length() == 0 ? "1" : quantityView.getText().toString());
            request.putObject("type_id", ((ProductDetailData) productData.getData()).getItem().getTypeId());
            // Null when the product has no enabled warranty, or when the warranty picker was
            // skipped.
            request.putObject("extra_warranty_amount", accidentalWarrantyAmount);
            request.putObject("amazon_store", PreferenceConnector.getAmazonStore(context));

            // The "amazon" preference flag defaults to true. On that branch the item id is sent as
            // product_id, product_asin and selected_asin, along with a selected_price.
            if (PreferenceConnector.getBoolean2(context, "amazon", true)) {
                map.put("selected_price", "" + (((ProductDetailData) productData.getData()).getItem().getSpecialPrice() == 0 ? ((ProductDetailData) productData.getData()).getItem().getProductPrice() : ((ProductDetailData) productData.getData()).getItem().getSpecialPrice()));
                map.put("product_asin", "" + ((ProductDetailData) productData.getData()).getItem().getId());
                map.put("product_id", "" + ((ProductDetailData) productData.getData()).getItem().getId());
                map.put("selected_asin", "" + ((ProductDetailData) productData.getData()).getItem().getId());
                // selected_price is the special price unless it is 0, then the regular price.
                // Example: special 0 and price 50 send 50; special 45 sends 45.
                request.putDouble("selected_price", ((ProductDetailData) productData.getData()).getItem().getSpecialPrice() == 0 ? ((ProductDetailData) productData.getData()).getItem().getProductPrice() : ((ProductDetailData) productData.getData()).getItem().getSpecialPrice());
                request.putObject("product_id", ((ProductDetailData) productData.getData()).getItem().getId());
                request.putObject("product_asin", ((ProductDetailData) productData.getData()).getItem().getId());
                request.putObject("selected_asin", ((ProductDetailData) productData.getData()).getItem().getId());
            } else {
                // A fresh Bundle is built for each add on this branch and kept for the Facebook
                // event in onSuccess.
                fbParams = new Bundle();
                fbParams.putString("fb_currency", ((ProductDetailData) productData.getData()).getItem().getCurrencyCode());
                fbParams.putString("fb_content_type", "product");
                productPrice = ((ProductDetailData) productData.getData()).getItem().getSpecialPrice() == 0 ? ((ProductDetailData) productData.getData()).getItem().getProductPrice() : ((ProductDetailData) productData.getData()).getItem().getSpecialPrice();
                // A virtual product on the ProductDetailAmazonActivity screen is identified by
                // SKU; every other case uses the item id.
                if (productType != null && productType.equalsIgnoreCase("virtual") && context instanceof ProductDetailAmazonActivity) {
                    fbParams.putString("fb_content_id", ((ProductDetailData) productData.getData()).getItem().getProductSku());
                    request.putObject("product_id", ((ProductDetailData) productData.getData()).getItem().getProductSku());

                    map.put("product_id", "" + ((ProductDetailData) productData.getData()).getItem().getProductSku());
                } else {
                    fbParams.putString("fb_content_id", ((ProductDetailData) productData.getData()).getItem().getId());
                    request.putObject("product_id", ((ProductDetailData) productData.getData()).getItem().getId());
                    map.put("product_id", "" + ((ProductDetailData) productData.getData()).getItem().getId());
                }
                // buy_now "yes" is sent only for a buy-now click on ProductDetailActivity when
                // isAmazonStoreSet is true.
                if (buyNow && context instanceof ProductDetailActivity) {
                    if (PreferenceConnector.isAmazonStoreSet(context)) {
                        request.putObject("buy_now", "yes");
                    }
                }
                request.putObject("vendor_id", ((ProductDetailData) productData.getData()).getItem().getVendorId());
                map.put("vendor_id", "" + ((ProductDetailData) productData.getData()).getItem().getVendorId());
            }
            // The response is parsed as BaseData holding AddToCartDatas, which onSuccess casts
            // back to read the quote id.
            request.setResponseType(new TypeToken<BaseData<AddToCartDatas>>() {
            }.getType());
            // Sends the request with a progress indicator.
            request.loadWithProgress();
        } catch (Exception e) {
            // Any runtime error while building the request is only logged; nothing is sent and
            // buyNow keeps its value.
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Sends a configurable product using the payload from buildSuperAttributes. Any empty object
     * inside super_attribute blocks the send, shows a dialog and clears buyNow.
     */
    public void addConfigurableToCart(JSONObject jsonObject, WarrantyConfigData warrantyData, String accidentalWarrantyAmount) {
        boolean flag = true;
        try {
            // A missing or malformed super_attribute array only prints the exception and leaves
            // flag true, so the request is still built.
            JSONArray superArray = jsonObject.getJSONArray("super_attribute");
            if (superArray.length() > 0) {
                for (int j = 0; j < superArray.length(); j++) {
                    if (isEmptyJson(superArray.getJSONObject(j))) {
                        flag = false;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (flag) {

            JSONArray options = null;
            ProductIDetailtemData data;
            // Custom options come from the selected variant when there is one, and otherwise from
            // the parent item. The warranty config is always the parent product's.
            if (productConfiguration.getSelectedItem() != null) {
                data = productConfiguration.getSelectedItem();
            } else {
                data = ((ProductDetailData) productData.getData()).getItem();

            }
            try {
                // Only warranty custom options are encoded on this path; other custom options of
                // the item are not sent.
                if (data.simple_custom_options != null && data.simple_custom_options.size() > 0) {
                    options = new JSONArray();
                    for (int i = 0; i < data.simple_custom_options.size(); i++) {
                        CustomOptionData customData = data.simple_custom_options.get(i);
                        if (((ProductDetailData) productData.getData()).warranty_config != null && ((ProductDetailData) productData.getData()).warranty_config.enable.equalsIgnoreCase("yes") && ((ProductDetailData) productData.getData()).warranty_config.custom_options_title.indexOf(customData.title) > -1) {
                            addWarrantyOptions(options, warrantyData, customData);
                        }
                    }
                }

                request = new RequestedServiceDataModel(context, this);
                BaseRequestData requestData = new BaseRequestData();
                requestData.setRequestCode(1000029);
                request.setRequestData(requestData);
                request.setEndpoint(Utils.getBaseUrl(context) + "addtocart");

                request.putInt("max_qty", ((ProductDetailData) productData.getData()).cart_max_qty);
                request.putObject("vendor_id", ((ProductDetailData) productData.getData()).getItem().getVendorId());
                request.putObject("amazon_store", PreferenceConnector.getAmazonStore(context));
                request.putObject("user_id", PreferenceConnector.getAmazonStoreValue(context));
                request.putObject("quote_id", PreferenceConnector.getUserCountry(context));
                request.putObject("website_id", PreferenceConnector.getString2(context, "website_id", ""));
                request.putObject("qty", quantityView.getText().toString().length() == 0 ? "1" : quantityView.getText().toString());
                request.putObject("store_id", PreferenceConnector.getString2(context, "storeid", "1"));
                request.putObject("type_id", ((ProductDetailData) productData.getData()).getItem().getTypeId());
                // The chosen variant's id is the product id. The parent id travels inside
                // configurable_options as main_product_id.
                request.putObject("product_id", productConfiguration.getSelectedId());
                // The whole payload from buildSuperAttributes goes in unchanged.
                request.putObject("configurable_options", jsonObject);
                request.putObject("extra_warranty_amount", accidentalWarrantyAmount);
                if (options != null) {
                    request.putObject("options", options);
                }
                request.setResponseType(new TypeToken<BaseData<AddToCartDatas>>() {
                }.getType());
                request.loadWithProgress();

            } catch (Exception e) {
                ExceptionUtils.logException(e);
            }
        } else {
            // A dialog with no callback, so the user has to press the button again after choosing.
            Utils.showOkDialog(context.getResources().getString(R.string.pleas_select_option), context, null,R.string.ok_caps);
            buyNow = false;
        }
    }


    /**
     * Stores the custom data; setConfigurationData writes the same field.
     */
    public void setCustomData(ProductConfigurationCustomeData customData) {
        this.customData = customData;
    }

    /**
     * Both views report to onClick. Before this runs, clicks never reach this object.
     */
    public void setClickListeners() {
        cartView.setOnClickListener(this);
        wishView.setOnClickListener(this);
    }

    /**
     * Should be set before a click, because addToCart reads productType when it builds the
     * request.
     */
    public void setProductType(String pType) {
        productType = pType;
    }

    @Override
    public void onClick(View v) {
        // Only the buy_now view sets the flag. A cart click does not clear a buyNow left set by an
        // earlier path.
        if (v.getId() == R.id.buy_now) {
            buyNow = true;
        }
        // The login gate applies only when the store is "KW" or "GCC", isAmazonStoreSet is false
        // and the product requires login.
        if ((PreferenceConnector.getAmazonStore(context).equalsIgnoreCase("KW")||PreferenceConnector.getAmazonStore(context).equalsIgnoreCase("GCC")) && !PreferenceConnector.isAmazonStoreSet(context) && ((ProductDetailData) productData.getData()).isLoginRequired()) {
            // Stores "no" under keyLoginRedirect before showing the login dialog.
            PreferenceConnector.putString(context, PreferenceConnector.keyLoginRedirect, "no");
            final String message = buyNow ? context.getResources().getString(R.string.login_require_checkout) : context.getResources().getString(R.string.login_require_addtocart);
            // The dialog answer goes to onLoginResult.
            Utils.showOkCancelDialog(message, context, this::onLoginResult, R.string.log_in, R.string.cancel);
        } else {

            // Same price rule as selected_price: the special price unless it is 0. The result is
            // turned into a string for the warranty picker.
            String lastPrice = (((ProductDetailData) productData.getData()).getItem().getSpecialPrice() == 0 ? "" + ((ProductDetailData) productData.getData()).getItem().getProductPrice() : "" + ((ProductDetailData) productData.getData()).getItem().getSpecialPrice());
            // Only "simple" and "virtual" types go through addToCart; every other type is treated
            // as configurable.
            if (((ProductDetailData) productData.getData()).getItem().getTypeId().equalsIgnoreCase("simple") || ((ProductDetailData) productData.getData()).getItem().getTypeId().equalsIgnoreCase("virtual")) {
                float customPrice = 0;
                // With warranty enabled, the add waits for the picker fragment and continues from
                // its callback.
                if (((ProductDetailData) productData.getData()).warranty_config != null && ((ProductDetailData) productData.getData()).warranty_config.enable.equalsIgnoreCase("yes")) {
                    FragmentManager supportFragmentManager = ((BaseActivity) context).getSupportFragmentManager();
                    AccidentalWarrantyLocalFragment fragment = new AccidentalWarrantyLocalFragment();
                    Bundle args = new Bundle();
                    // The picker's result reaches addToCart through onWarrantySelected.
                    fragment.setDataReturn((warranty, warrantyData) -> onWarrantySelected(warranty, warrantyData));
                    args.putSerializable("data", ((ProductDetailData) productData.getData()).warranty_config);
                    if (((ProductDetailData) productData.getData()).getItem().simple_custom_options != null) {
                        // Adds up slectedPrice over the selected custom options for the picker to
                        // show. Example: selected options priced 5 and 2.5 give 7.5.
                        for (int i = 0; i < ((ProductDetailData) productData.getData()).getItem().simple_custom_options.size(); i++) {
                            if (((ProductDetailData) productData.getData()).getItem().simple_custom_options.get(i).slected) {
                                customPrice = customPrice + ((ProductDetailData) productData.getData()).getItem().simple_custom_options.get(i).slectedPrice;
                            }
                        }
                    }
                    args.putString("last_price", lastPrice);
                    args.putFloat("custom_option_price", customPrice);
                    args.putString("currency", ((ProductDetailData) productData.getData()).getItem().getCurrencyCode());
                    fragment.setArguments(args);
                    // The picker is added over R.id.container and put on the back stack, so Back
                    // removes it without adding to the cart.
                    supportFragmentManager.beginTransaction().add(R.id.container, fragment).addToBackStack(null).commit();
                } else {
                    // No picker is shown, so addToCart receives the disabled or null config and a
                    // null amount.
                    addToCart(((ProductDetailData) productData.getData()).warranty_config, null);
                }


            } else {
                // A null result means some option lacks a choice; pendingOptionName then holds
                // that option's name.
                JSONObject configurableData = buildSuperAttributes();
                if (configurableData == null) {
                    // Shows the missing option's name, clears buyNow and stops before any request
                    // is built.
                    Utils.showOkDialog(StringUtils.format(context.getResources().getString(R.string.select_configuration_format), pendingOptionName), context, null,R.string.ok_caps);
                    buyNow = false;
                    return;
                }
                if (((ProductDetailData) productData.getData()).warranty_config != null && ((ProductDetailData) productData.getData()).warranty_config.enable.equalsIgnoreCase("yes")) {
                    FragmentManager supportFragmentManager = ((BaseActivity) context).getSupportFragmentManager();
                    AccidentalWarrantyLocalFragment fragment = new AccidentalWarrantyLocalFragment();
                    Bundle args = new Bundle();
                    // The picker result is applied to configurableData, which was captured when
                    // the click happened.
                    fragment.setDataReturn(new AccidentalWarrantyLocalFragment.AccidentalDataReturn() {
                        @Override
                        public void onWarrantyResult(String warranty, WarrantyConfigData warrantyData) {
                            addConfigurableToCart(configurableData, warrantyData, warranty);
                        }
                    });
                    args.putSerializable("data", ((ProductDetailData) productData.getData()).warranty_config);
                    args.putString("last_price", lastPrice);
                    // Unlike the simple path, no custom_option_price is passed to the picker here.
                    args.putString("currency", ((ProductDetailData) productData.getData()).getItem().getCurrencyCode());
                    fragment.setArguments(args);
                    supportFragmentManager.beginTransaction().add(R.id.container, fragment).addToBackStack(null).commit();
                } else {
                    // No warranty step is needed, so the configurable add goes straight to the
                    // server.
                    addConfigurableToCart(configurableData, ((ProductDetailData) productData.getData()).warranty_config, null);
                }


            }
        }

    }

    @Override
    public void onFailure(String message, BaseRequestData requestData) {
        // With a null message nothing is shown, nothing is scheduled and buyNow keeps its value.
        if (message == null)
            return;
        handler.postDelayed(this, 2000);
        // The request code is passed with the message to the snack bar.
        SnackBarCreate.showSnackBar((Activity) context, this, message, requestData.getRequestCode());
        buyNow = false;
    }

    @Override
    public void onNoNetwork(String message, BaseRequestData requestData) {
        // No message is shown; the request just ends and the buy-now intent is dropped.
        handler.postDelayed(this, 2000);
        buyNow = false;
    }

    @Override
    public void onSuccess(BaseResponseData response, BaseRequestData requestData) {
        // Uses productPrice and fbParams as addToCart last left them.
        FacebookEvents.logNoopValueEvent(context, "fb_mobile_add_to_cart", productPrice, fbParams);
        addToCartResponse = ((BaseData) response);
        // The quote id from the response is saved through setLoginDataValue, then stored in the
        // database under website_id, which falls back to "1".
        PreferenceConnector.setLoginDataValue(context, ((AddToCartDatas) addToCartResponse.getData()).getQuoteId());
        // last argument: 0 for the amazon store, 1 otherwise
        if (PreferenceConnector.getBoolean2(context, "amazon", true)) {
            databaseHelper.updateQuoteId(PreferenceConnector.getString2(context, "website_id", "1"), ((AddToCartDatas) addToCartResponse.getData()).getQuoteId(), 0);
        } else {
            databaseHelper.updateQuoteId(PreferenceConnector.getString2(context, "website_id", "1"), ((AddToCartDatas) addToCartResponse.getData()).getQuoteId(), 1);
        }
        // Clears the static user data held by NavigationFragment.
        NavigationFragment.baseUserData = null;
        // Other screens are told through the local "Refresh" broadcast that the cart changed.
        sendRefreshBroadcast();
        handler.postDelayed(this, 2000);

        // The toast appears only for a plain add; a buy-now goes on to checkout instead.
        if (!buyNow) {
            Toast.makeText(context, response.getMsg(), Toast.LENGTH_LONG).show();
        }

        ((BaseActivity) context).refreshCartCount();
        try {
            Bundle params = new Bundle();
            params.putString("item_id", ((ProductDetailData) productData.getData()).getItem().getId());
            params.putString("item_brand", "");
            if (((ProductDetailData) productData.getData()).getItem().getBrand() != null) {
                params.putString("item_brand", ((ProductDetailData) productData.getData()).getItem().getBrand());
            }
            // Prices are divided by Utils.getCurrencyRate and labelled USD. Example: price 120,
            // special 90, rate 3 give price 40, value 30 and discount 40 − 30 = 10. With special
            // 0, value stays 40 and discount 0.
            params.putDouble("price", ((ProductDetailData) productData.getData()).getItem().getProductPrice() / Utils.getCurrencyRate(context));
            params.putString("currency", "USD");
            params.putDouble("value", ((ProductDetailData) productData.getData()).getItem().getProductPrice() / Utils.getCurrencyRate(context));
            params.putDouble("discount", 0);
            // Text that is not an integer throws here. The catch then skips the remaining events.
            params.putInt("quantity", Integer.parseInt(quantityView.getText().toString()));
            if (((ProductDetailData) productData.getData()).getItem().getSpecialPrice() != 0) {
                params.putDouble("value", ((ProductDetailData) productData.getData()).getItem().getSpecialPrice() / Utils.getCurrencyRate(context));
                params.putDouble("discount", ((ProductDetailData) productData.getData()).getItem().getProductPrice() / Utils.getCurrencyRate(context) - ((ProductDetailData) productData.getData()).getItem().getSpecialPrice() / Utils.getCurrencyRate(context));
            }
            // Sent before the custom analytics event, so this one still goes out when the
            // currency_rate parse below fails.
            FirebaseEvents.sendFirebaseEvent(context, "add_to_cart", params);

            // An unset "currency_rate" gives "", which parseDouble rejects. That skips this event.
            // This rate multiplies the prices, unlike the division above.
            String crn = PreferenceConnector.getString2(context, "currency_rate", "");
            double crnnn = Double.parseDouble(crn);
            JSONObject object = new JSONObject();

            object.put("sku_id", ((ProductDetailData) productData.getData()).getItem().getProductSku());
            object.put("redirection_type", PreferenceConnector.keyHomePage);
            // Multiplied even when the special price is 0, so discounted_price is then 0.
            object.put("discounted_price", crnnn * ((ProductDetailData) productData.getData()).getItem().getSpecialPrice());
            object.put("original_price", crnnn * ((ProductDetailData) productData.getData()).getItem().getProductPrice());
            object.put("user_type", PreferenceConnector.defaultUserType);
            object.put("screen_name", "ProductDetailScreen");
            object.put("product_quantity", quantityView.getText().toString());

            UbAnalyticsEvent.sendAnalyticsEvent(context, "analytics_click_action", "add_to_cart", object);

        } catch (Exception e) {
            e.printStackTrace();

        }
        // Checkout opens even when an analytics step above failed.
        if (buyNow) {
            // Opens checkout from the context, then the flag is cleared so a later plain add shows
            // its toast again.
            Intent intent = new Intent(context, UbuyCheckOutActivity.class);
            context.startActivity(intent);
        }
        buyNow = false;
    }

    @Override
    public void onSuccess(String msg, BaseRequestData requestData) {
        // A success that carries only a message records a Facebook event and shows that message;
        // buyNow is left as it was.
        FacebookEvents.logNoopEvent(context, "Add to cart Android success");
        handler.postDelayed(this, 2000);
        SnackBarCreate.showSnackBar((Activity) context, this, msg, requestData.getRequestCode());
    }

    @Override
    public void run() {

    }
    
    /**
     * Stored by setReviewDetail; nothing else in this class reads it.
     */
    public ProductReviewDetail reviewDetail;
    
    /**
     * Same as setClickListeners, so either one can be used to attach the click listeners.
     */
    public void initViews() {
        setClickListeners();
    }
    
    /** Replays the click the login interrupted, on the buy-now or the cart button. */
    public void buyNow() {
        triggerCartClick();
    }
    
    /**
     * Writes the same customData field as setCustomData.
     */
    public void setConfigurationData(ProductConfigurationCustomeData configurationData) {
        this.customData = configurationData;
    }
    
    public void setReviewDetail(ProductReviewDetail reviewDetail) {
        this.reviewDetail = reviewDetail;
    }
}
