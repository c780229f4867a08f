/*
 * Drives the buy-now and add-to-cart buttons on a scraped store product screen. It checks login
 * rules, chosen variations, quantity and optional vehicle details, then posts an addtocart request
 * built from the product data and app preferences. The result comes back through the
 * ResponseDelegate callbacks: onSuccess saves the returned quote id, updates the free-shipping
 * bar, logs analytics events and opens checkout when the buy-now flag is set. addItemToCart fills
 * the shared state buyNow, price and eventBundle, and the callbacks and openCheckout read and
 * reset it, so they assume an add-to-cart request ran first. A second path sends a
 * restriction-removal request from a bottom sheet, and nothing reacts to clicks until
 * setClickListeners is called.
 */
package com.app.mazade.ubuy.comman.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import com.app.mazade.ubuy.BaseActivity;
import com.app.mazade.ubuy.ProductDetailAmazonActivity;
import com.app.mazade.ubuy.UbuyCheckOutActivity;
import com.app.mazade.ubuy.WebDetailViewCheckOut;
import com.app.mazade.ubuy.data.AddToCartDatas;
import com.app.mazade.ubuy.data.AddressListData;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.ImageData;
import com.app.mazade.ubuy.data.NameAsinData;
import com.app.mazade.ubuy.data.StoreProductData;
import com.app.mazade.ubuy.database.DatabaseHelper;
import com.app.mazade.ubuy.delegates.ResponseDelegate;
import com.app.mazade.ubuy.delegates.StoresNameShow;
import com.app.mazade.ubuy.fragment.BaseFragment;
import com.app.mazade.ubuy.fragment.NavigationFragment;
import com.app.mazade.ubuy.fragment.ProductCustomizFragment;
import com.app.mazade.ubuy.gcm.GCM;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.Constants;
import com.app.mazade.ubuy.utils.DialogUtils;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.FacebookEvents;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.MyToast;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.SnackBarCreate;
import com.app.mazade.ubuy.utils.StringUtils;
import com.app.mazade.ubuy.utils.UtilAppsFlyer;
import com.app.mazade.ubuy.utils.Utils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.telsavio.R;
import com.telsavio.screen.login.NewLoginActivity;
import com.telsavio.util.EncrypDecrypt;
import com.telsavio.util.snackbar.SnackBar;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the three buttons, as the response delegate for both requests
 * it sends, and as the Runnable posted to the handler. The context must be an Activity, and a
 * BaseActivity for the cart count refresh, because several paths cast it.
 */
public class AddToCartHtmlStoreData extends AddToCart implements View.OnClickListener, ResponseDelegate, SnackBar.OnMessageClickListener, Runnable {
    /**
     * Holds a BaseData whose getData() every method casts to StoreProductData; setProductData
     * replaces it when the shown product changes.
     */
    public BaseData productData;
    public TextView quantityView, shippingMsgView;
    public ProgressBar shippingProgress;
    public ImageView fastShippingImage;
    public LinearLayout shippingLayout;
    /**
     * Last add-to-cart response; onSuccess casts its data to AddToCartDatas to read the quote id
     * and shipping info.
     */
    public BaseData response;
    /**
     * Used for both kinds of request; each send creates a new RequestedServiceDataModel with this
     * object as delegate.
     */
    public RequestedServiceDataModel request;
    /**
     * Unit price chosen in addItemToCart, either the sale or the regular price; onSuccess and
     * openCheckout read it, so they need addItemToCart to have run first.
     */
    public Double price;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * this object.
     */
    public Handler handler = new Handler();
    /**
     * Raw list of RecyclerView objects tagged with a variation heading or English heading;
     * addItemToCart matches these tags to decide which variations to send.
     */
    public ArrayList recyclerViews;
    /**
     * Analytics parameters built for each add-to-cart attempt and logged with the add-to-cart
     * event once the server accepts the item.
     */
    public Bundle eventBundle = new Bundle();
    public BottomSheetDialog bottomSheet;
    public DatabaseHelper databaseHelper;
    public String amazonStore;
    public BaseFragment fragment;
    public String customValue, customHeading;
    public View rootView;
    public EditText vehicleNameEdit, vehicleYearEdit, vehicleModelEdit, vehicleMakesEdit, engineEdit, trimEdit, otherEdit;
    public CheckBox vehicleDetailCheckBox;
    public ProductCustomizFragment customizFragment;
    /**
     * Accepts one or more ASCII letters, digits or spaces and nothing else: "Camry 2020" passes,
     * "F-150" fails on the hyphen, and an empty string fails.
     */
    public String alphanumPattern = "^[a-zA-Z0-9 ]+$";
    public CheckBox vehicleFitSkipCheckBox;

    /**
     * Both start empty. Each successful response's shipping info overwrites them, and the next
     * addtocart request sends them back as discount_appeared and first_subtotal.
     */
    public String firstSubtotal = "", discountAppeared = "";

    /**
     * rootView must contain the shipping message, progress bar, shipping layout and truck image,
     * which are looked up once here; the vehicle fields are looked up again on each click.
     */
    public AddToCartHtmlStoreData(Context context, View buy, View cart, View remove, BaseData productData, TextView quantityView, String parentSku, ProductReviewStoreDetail reviewDetail, ArrayList recyclerViews, BaseFragment fragment, View rootView) {
        this.context=context;
        this.productData=productData;
        this.parentSku = parentSku;
        this.removeButton = remove;
        this.buyNowButton = buy;
        this.addToCartButton = cart;
        this.quantityView = quantityView;
        this.databaseHelper = DatabaseHelper.getInstance(context);
        this.reviewDetail = reviewDetail;
        this.fragment = fragment;
        this.rootView = rootView;
        this.recyclerViews = recyclerViews;

        // A fixed store from Constants overrides the store code saved in preferences; the result
        // is sent as amazon_store.
        if (Constants.useFixedStore) {
            amazonStore = Constants.fixedStore;
        } else
            amazonStore = PreferenceConnector.getStoreCode(context);
        shippingMsgView = rootView.findViewById(R.id.shipping_msg);
        shippingProgress = rootView.findViewById(R.id.progressBar);
        shippingLayout = rootView.findViewById(R.id.lay_shipping);
        fastShippingImage = rootView.findViewById(R.id.fast_shipping_img);
    }



    /**
     * Set by a buy-now click and read in onSuccess to choose between a toast with a cart refresh
     * and opening checkout. Failures, declined login dialogs and failed checks reset it to false.
     */
    public boolean buyNow=false;
    /**
     * Parent SKU sent to AppsFlyer; setProductData replaces it with the selected ASIN.
     */
    public String parentSku;

    /**
     * This method is automatically started when button is clicked on product detail screen
     * @param v the clicked button
     */
    @Override
    public void onClick(View v) {
        // Dispatches on the view id. Buy now and add to cart run the same login and vehicle checks
        // before addItemToCart, and the remove-restriction button opens the request sheet.
        int id = v.getId();
        if (id == R.id.buy_now) {
            // The flag is set before any login check, so it stays true across a login screen
            // unless a dialog callback clears it.
            buyNow=true;
            PreferenceConnector.putString(context, PreferenceConnector.BUY_NOW_CLICKED, "yes");
            // Checkout needs a login only when the saved flag is "yes" in any letter case; a guest
            // then gets a dialog whose answer goes to onBuyNowLoginResult.
            if (!PreferenceConnector.isLoggedIn(context)
                    && PreferenceConnector.getString(context, PreferenceConnector.LOGIN_REQUIRED_CHECKOUT, "").equalsIgnoreCase("yes")) {
                PreferenceConnector.putString(context, PreferenceConnector.LOGIN_REDIRECT_FLAG, "no");
                Utils.showConfirmDialog(context.getResources().getString(R.string.login_require_checkout), context, (result) -> onBuyNowLoginResult(result), R.string.log_in, R.string.cancel);
            } else {
                if(buyNow && PreferenceConnector.getString(context, PreferenceConnector.LOGIN_REQUIRED_CHECKOUT, "").equalsIgnoreCase("yes") && !PreferenceConnector.isLoggedIn(context)){
                    buyNow=false;
                }
                // Even when checkout allows guests, a separate add-to-cart login rule can still
                // stop the purchase with its own dialog.
                if (!PreferenceConnector.isLoggedIn(context)
                        && PreferenceConnector.getString(context, PreferenceConnector.LOGIN_REQUIRED_ADD_TO_CART, "").equalsIgnoreCase("yes")) {
                    Utils.showConfirmDialog(context.getResources().getString(R.string.login_require_addtocart), context, (result) -> onAddToCartLoginResult(result), R.string.log_in, R.string.cancel);
                } else {
                    // The vehicle views are looked up on each click and may be missing from the
                    // layout; a missing checkbox skips every vehicle check.
                    bindVehicleFields();
                    if (vehicleDetailCheckBox != null && vehicleDetailCheckBox.isChecked()) {
                        String name = vehicleNameEdit.getText().toString().trim();
                        String year = vehicleYearEdit.getText().toString().trim();
                        String model = vehicleModelEdit.getText().toString().trim();
                        String makes = vehicleMakesEdit.getText().toString().trim();
                        String engine = engineEdit.getText().toString().trim();
                        String trim = trimEdit.getText().toString().trim();

                        // Checks run in order and stop at the first failure with a toast. The year
                        // only has to be non-empty, while name, model, make, engine and trim must
                        // match alphanumPattern. Example: name "My Car", year "2019" and an empty
                        // model stop at the model check.
                        if (name.isEmpty() || !name.matches(alphanumPattern)) {
                            MyToast.show(context, R.string.please_enter_vehicle_name, true);
                            return;
                        }
                        if (year.isEmpty()) {
                            MyToast.show(context, R.string.please_enter_vehicle_year, true);
                            return;
                        }
                        if (model.isEmpty() || !model.matches(alphanumPattern)) {
                            MyToast.show(context, R.string.please_enter_vehicle_model, true);
                            return;
                        }
                        //check makes
                        if (makes.isEmpty() || !makes.matches(alphanumPattern)) {
                            MyToast.show(context, R.string.please_enter_vehicle_makes, true);
                            return;
                        }
                        //check engine
                        if (engine.isEmpty() || !engine.matches(alphanumPattern)) {
                            MyToast.show(context, R.string.please_enter_vehicle_engine, true);
                            return;
                        }
                        //check trim
                        if (trim.isEmpty() || !trim.matches(alphanumPattern)) {
                            MyToast.show(context, R.string.please_enter_vehicle_trim, true);
                            return;
                        }
                        addItemToCart();
                    } else
                        addItemToCart();
                }
            }
        } else if (id == R.id.add_to_cart) {
            // Clears a buy-now flag left over from an earlier attempt when checkout needs a login
            // the guest lacks, so this plain add to cart does not open checkout afterwards.
            if(buyNow && PreferenceConnector.getString(context, PreferenceConnector.LOGIN_REQUIRED_CHECKOUT, "").equalsIgnoreCase("yes") && !PreferenceConnector.isLoggedIn(context)){
                buyNow=false;
            }

            // A guest facing a login-required add to cart gets a dialog answered through
            // onCartLoginRetry; otherwise the same vehicle checks as buy now follow.
            if (!PreferenceConnector.isLoggedIn(context)
                    && PreferenceConnector.getString(context, PreferenceConnector.LOGIN_REQUIRED_ADD_TO_CART, "").equalsIgnoreCase("yes")) {
                Utils.showConfirmDialog(context.getResources().getString(R.string.login_require_addtocart), context, (result) -> onCartLoginRetry(result), R.string.log_in, R.string.cancel);
            } else {
                bindVehicleFields();
                if (vehicleDetailCheckBox != null && vehicleDetailCheckBox.isChecked()) {
                    String name = vehicleNameEdit.getText().toString().trim();
                    String year = vehicleYearEdit.getText().toString().trim();
                    String model = vehicleModelEdit.getText().toString().trim();
                    String makes = vehicleMakesEdit.getText().toString().trim();
                    String engine = engineEdit.getText().toString().trim();
                    String trim = trimEdit.getText().toString().trim();

                    if (name.isEmpty() || !name.matches(alphanumPattern)) {
                        MyToast.show(context, R.string.please_enter_vehicle_name, true);
                        return;
                    }
                    if (year.isEmpty()) {
                        MyToast.show(context, R.string.please_enter_vehicle_year, true);
                        return;
                    }
                    if (model.isEmpty() || !model.matches(alphanumPattern)) {
                        MyToast.show(context, R.string.please_enter_vehicle_model, true);
                        return;
                    }
                    //check makes
                    if (makes.isEmpty() || !makes.matches(alphanumPattern)) {
                        MyToast.show(context, R.string.please_enter_vehicle_makes, true);
                        return;
                    }
                    //check engine
                    if (engine.isEmpty() || !engine.matches(alphanumPattern)) {
                        MyToast.show(context, R.string.please_enter_vehicle_engine, true);
                        return;
                    }
                    //check trim
                    if (trim.isEmpty() || !trim.matches(alphanumPattern)) {
                        MyToast.show(context, R.string.please_enter_vehicle_trim, true);
                        return;
                    }
                    addItemToCart();
                } else
                    addItemToCart();
            }
        } else if (id == R.id.btn_remove_resct) {
            showSubmitDialog(context);
        }
    }

    /**
     * A lookup gives null when rootView lacks the id. Callers test only vehicleDetailCheckBox for
     * null, so the edit texts are expected whenever the checkbox exists.
     */
    public void bindVehicleFields() {
        vehicleNameEdit = rootView.findViewById(R.id.etName);
        vehicleYearEdit = rootView.findViewById(R.id.etYear);
        vehicleModelEdit = rootView.findViewById(R.id.etModel);
        vehicleMakesEdit = rootView.findViewById(R.id.etMakes);
        engineEdit = rootView.findViewById(R.id.etEngine);
        trimEdit = rootView.findViewById(R.id.etTrim);
        otherEdit = rootView.findViewById(R.id.etOther);
        vehicleDetailCheckBox = (CheckBox) rootView.findViewById(R.id.cbVehicleDetail);
        vehicleFitSkipCheckBox = (CheckBox) rootView.findViewById(R.id.cbVehicleFitSkip);
    }

    /**
     * The sheet is kept in bottomSheet because validateAndSubmitComment reads its fields from it
     * when the sheet calls back.
     */
    public void showSubmitDialog(Context context) {
        bottomSheet = DialogUtils.showRestrictionSheet(context, true, result -> validateAndSubmitComment(context, result));
    }

    /**
     * The result code from the sheet is not read. Validation checks the name, then that an email
     * is present, then its format, then the comment, and shows the first error and returns. The
     * sheet is dismissed and the trimmed values sent only when all pass.
     */
    public final void validateAndSubmitComment(Context context, int result) {
        EditText nameEdit = (EditText) bottomSheet.findViewById(R.id.nameEditText);
        EditText emailEdit = (EditText) bottomSheet.findViewById(R.id.emailEditText);
        EditText commentEdit = (EditText) bottomSheet.findViewById(R.id.commentEditText);

        TextInputLayout nameLayout = (TextInputLayout) bottomSheet.findViewById(R.id.layout_name);
        TextInputLayout emailLayout = (TextInputLayout) bottomSheet.findViewById(R.id.layout_email_id);

        // Drops the error end icon so only the message shows.
        nameLayout.setErrorIconDrawable(null);
        emailLayout.setErrorIconDrawable(null);

        // Set again on each submit attempt; when the name field loses focus, its box stroke goes
        // back to the normal stroke color.
        nameLayout.getEditText().setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus)
                nameLayout.setBoxStrokeColor(ContextCompat.getColor(context, R.color.stroke_color));
        });

        if (nameEdit.getText().toString().trim().isEmpty()) {
            nameLayout.setError(context.getResources().getString(R.string.full_name_error));
            return;
        }

        if (emailEdit.getText().toString().trim().isEmpty()) {
            // Each later check clears the errors of fields that already passed, so only the
            // current problem is shown.
            nameLayout.setErrorEnabled(false);
            emailLayout.setError(context.getResources().getString(R.string.please_enter_email));
            return;
        }

        if (!Utils.isValidEmail(emailEdit.getText().toString().trim())) {
            nameLayout.setErrorEnabled(false);
            emailLayout.setError(context.getResources().getString(R.string.please_enter_vemail));
            return;
        }

        // The comment field has no TextInputLayout here, so its error goes on the EditText itself.
        if (commentEdit.getText().toString().trim().isEmpty()) {
            nameLayout.setErrorEnabled(false);
            emailLayout.setErrorEnabled(false);
            commentEdit.setError(context.getString(R.string.enter_your_comment));
        } else {
            nameLayout.setErrorEnabled(false);
            emailLayout.setErrorEnabled(false);
            bottomSheet.dismiss();
            submitRestrictionRemoval(nameEdit.getText().toString().trim(), emailEdit.getText().toString().trim(), commentEdit.getText().toString().trim());
        }
    }

    /**
     * Must be called before addItemToCart for a product that has a custom option, because
     * addItemToCart compares customHeading and reads customValue without null checks.
     */
    public void setCustomOption(String value, String valueHeaading) {
        this.customValue = value;
        this.customHeading = valueHeaading;
    }

    /**
     * This method is used to create Request from all parameter and send controller to Add product in cart
     */
    public void addItemToCart() {
        HashMap<String, Object> afMap = new HashMap<>();
        afMap.put("last_item_added_to_cart",""+((StoreProductData)productData.getData()).getTitle());
        // Runs only when recyclerViews is non-empty. Each variation needs at least one selected
        // option; the first without one, including a variation with no options, gets an alert
        // naming its heading, and the attempt ends with buyNow reset.
        if (recyclerViews != null && recyclerViews.size() > 0) {
            for (int p = 0; p < recyclerViews.size(); p++) {
                for (int o = 0; o < ((StoreProductData) productData.getData()).getVariations().size(); o++) {
                    boolean isSelected = false;
                    for (int m = 0; m < ((NameAsinData) ((StoreProductData) productData.getData()).getVariations().get(o)).getOptions().size(); m++) {
                        isSelected = ((NameAsinData) ((NameAsinData) ((StoreProductData) productData.getData()).getVariations().get(o)).getOptions().get(m)).selected;
                        if (isSelected) {
                            break;
                        }
                    }
                    if (!isSelected) {
                        String errmsg = context.getResources().getString(R.string.select_configuration_format);
                        Utils.showAlertDialog(StringUtils.format(errmsg, ((NameAsinData) ((StoreProductData) productData.getData()).getVariations().get(o)).heading), context, null, R.string.ok_caps);
                        buyNow=false;
                        return;
                    }
                }
            }
        }

        try {
            // Empty or "0" text is rewritten to "1" in the view, so the user sees what is sent.
            // Non-numeric text makes parseInt throw, and the outer catch logs it without sending
            // anything.
            if (quantityView.getText().toString().length() == 0 || quantityView.getText().toString().equalsIgnoreCase("0")) {
                quantityView.setText("1");
            }
            int qty = Integer.parseInt(quantityView.getText().toString().length() == 0 ? "1" : quantityView.getText().toString());
            // A quantity above Constants.maxQuantity stops here with an alert; with a limit of 10,
            // typing 12 sends nothing.
            if (qty > Constants.maxQuantity) {
                Utils.showAlertDialogRes(R.string.quantity_message, context, null, R.string.ok_caps);
                buyNow=false;
                return;
            }
            LOG.debug("UTMM","All UTM > " + PreferenceConnector.getInstallReferrer((Activity)context));
            // Replies arrive at onSuccess, onFailure or onNoNetwork on this object; onSuccess
            // treats any request code other than 10000196 as an add-to-cart reply.
            request = new RequestedServiceDataModel(context, this);
            BaseRequestData baseRequest = new BaseRequestData();
            baseRequest.setRequestCode(1000029);
            request.setRequestData(baseRequest);
            request.setPath(Utils.getBaseUrl(context) + "addtocart");
            request.putParam("amazon_store", amazonStore);
            // Joins the constant with the redirect source: "detail" and "search" give
            // "detail(search)".
            request.putParam("product_adding_from", Constants.productAddingFrom + "(" + PreferenceConnector.redirectFrom + ")");
            request.putParam("user_token", GCM.getRegistrationId(context));
            request.putParam("redirect_from",PreferenceConnector.redirectFrom);
            // A non-empty subStore takes priority. Otherwise the name is looked up by the
            // upper-cased store code, so storeNames keys must be upper-case; a store without a name
            // of its own sends its code, as StoresNameShow says (a null param stops the request).
            if(ProductDetailAmazonActivity.subStore!=null && !ProductDetailAmazonActivity.subStore.isEmpty()){
                request.putParam("sub_store", ProductDetailAmazonActivity.subStore);
            }else {
                request.putParam("sub_store", StoresNameShow.storeNames.getOrDefault(PreferenceConnector.getStoreCode(context).toUpperCase(), PreferenceConnector.getStoreCode(context).toUpperCase()));
            }
            // Only the first image's full-size URL is sent, and only when the product has images.
            if (((StoreProductData) productData.getData()).getImages() != null && !((StoreProductData) productData.getData()).getImages().isEmpty()) {
                request.putParam("selected_image", ((ImageData) ((StoreProductData) productData.getData()).getImages().get(0)).full);
            }
            // Any warranty-item value other than "yes" in any letter case, null included, is sent
            // as "no".
            if(((StoreProductData) productData.getData()).getWarrantyItem()!=null && ((StoreProductData) productData.getData()).getWarrantyItem().equalsIgnoreCase("yes")){
                request.putParam("is_warranty_item", "yes");
            }else{
                request.putParam("is_warranty_item", "no");
            }
            //Product configuration parse creation for controller side
            JSONObject NameValueList = new JSONObject();
            // confiug and value stay empty until the vehicle details block further down fills
            // them.
            JSONObject confiug = new JSONObject();
            JSONObject value = new JSONObject();
            if (((StoreProductData) productData.getData()).getVariations() != null && !((StoreProductData) productData.getData()).getVariations().isEmpty()) {
                // A variation is sent only when some RecyclerView's tag equals its heading or its
                // non-null English heading; a selected variation with no matching view is left
                // out.
                for (int j = 0; j < recyclerViews.size(); j++) {
                    for (int i = 0; i < ((StoreProductData) productData.getData()).getVariations().size(); i++) {
                        try {
                            // A JSONException skips only the current variation; any other
                            // exception reaches the outer catch and cancels the whole request.
                            if ((((RecyclerView) recyclerViews.get(j)).getTag().equals(((NameAsinData) ((StoreProductData) productData.getData()).getVariations().get(i)).heading)) || ((((NameAsinData) ((StoreProductData) productData.getData()).getVariations().get(i)).en_heading != null && ((RecyclerView) recyclerViews.get(j)).getTag().equals(((NameAsinData) ((StoreProductData) productData.getData()).getVariations().get(i)).en_heading)))) {
                                for (int k = 0; k < ((NameAsinData) ((StoreProductData) productData.getData()).getVariations().get(i)).getOptions().size(); k++) {
                                    boolean isSelected = ((NameAsinData) ((StoreProductData) productData.getData()).getVariations().get(i)).options.get(k).selected;
                                    if (isSelected) {
                                        // A typed custom value replaces the selected option for
                                        // the variation whose heading matches customHeading. It is
                                        // keyed by the localized heading, and continue skips the
                                        // normal entry for that option.
                                        if ((((StoreProductData) productData.getData()).getCustomOption() != null && ((StoreProductData) productData.getData()).getCustomOption().getValue() != null) && customHeading.equalsIgnoreCase(((NameAsinData) ((StoreProductData) productData.getData()).getVariations().get(i)).heading) && !customValue.isEmpty()) {
                                            NameValueList.put(((NameAsinData) ((StoreProductData) productData.getData()).getVariations().get(i)).heading, customValue);
                                            continue;
                                        }
                                        // English heading and value are used when present and
                                        // non-empty, so a heading "Couleur" with en_heading
                                        // "Color" is sent as "Color"; otherwise the localized text
                                        // goes out.
                                        String en_heading = ((((NameAsinData) ((StoreProductData) productData.getData()).getVariations().get(i)).en_heading != null) && !((NameAsinData) ((StoreProductData) productData.getData()).getVariations().get(i)).en_heading.equalsIgnoreCase("")) ? ((NameAsinData) ((StoreProductData) productData.getData()).getVariations().get(i)).en_heading : ((NameAsinData) ((StoreProductData) productData.getData()).getVariations().get(i)).heading;
                                        String en_value = (((NameAsinData) ((NameAsinData) ((StoreProductData) productData.getData()).getVariations().get(i)).getOptions().get(k)).en_value != null) && !((NameAsinData) ((NameAsinData) ((StoreProductData) productData.getData()).getVariations().get(i)).getOptions().get(k)).en_value.equalsIgnoreCase("") ? ((NameAsinData) ((NameAsinData) ((StoreProductData) productData.getData()).getVariations().get(i)).getOptions().get(k)).en_value : ((NameAsinData) ((NameAsinData) ((StoreProductData) productData.getData()).getVariations().get(i)).getOptions().get(k)).value;
                                        // The value is decoded as HTML twice, so double-escaped
                                        // text resolves fully: "Black &amp;amp; White" becomes
                                        // "Black &amp; White" and then "Black & White". The stored
                                        // value is the resulting Spanned.
                                        NameValueList.put(en_heading, Html.fromHtml(Html.fromHtml(en_value).toString()));
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

            // A product maximum of zero is sent as 99; any other value, null included, is passed
            // through unchanged.
            if ((((StoreProductData) productData.getData()).getMaxQty()) != null && ((StoreProductData) productData.getData()).getMaxQty() == 0) {
                request.putIntParam("max_qty", 99);
            } else
                request.putParam("max_qty", ((StoreProductData) productData.getData()).getMaxQty());

            request.putParam("NameValueList", NameValueList);
            request.putParam("user_id", PreferenceConnector.getUserId(context));
            request.putParam("quote_id", PreferenceConnector.getQuoteId(context));
            request.putParam("website_id", PreferenceConnector.getString(context, "website_id", ""));
            // qty is the parsed, limit-checked number, not the raw text.
            request.putParam("qty", String.valueOf(qty));
            request.putParam("min_qty", String.valueOf((((StoreProductData) productData.getData()).getMinQty())));
            // amazon_store was already set above; it is put again with the same value.
            request.putParam("amazon_store", amazonStore);
            // Falls back to store id "1" when none is saved.
            request.putParam("store_id", PreferenceConnector.getString(context, "storeid", "1"));
            request.putParam("product_id", ((StoreProductData) productData.getData()).getProductId());
            request.putParam("product_asin", ((StoreProductData) productData.getData()).getAsin());
            request.putParam("product_title", ((StoreProductData) productData.getData()).getTitle());
            request.putParam("is_prime", ((StoreProductData) productData.getData()).getIsPrime());

            if (((StoreProductData) productData.getData()).getSpecId() != null) {
                request.putParam("spec_id", ((StoreProductData) productData.getData()).getSpecId());
            }
            request.putParam("selected_asin", ((StoreProductData) productData.getData()).getSelectedAsin());
            request.putParam("weight", ((StoreProductData) productData.getData()).getWeight());
            request.putParam("package_dimensions", ((StoreProductData) productData.getData()).getPackageDimensions());
            request.putParam("shipping", ((StoreProductData) productData.getData()).getPriceInfo().getShipping());
            request.putParam("item_weight", ((StoreProductData) productData.getData()).getWeight());
            request.putParam("product_dimensions", ((StoreProductData) productData.getData()).getProductDimensions());
            request.putParam("delivery_days", ((StoreProductData) productData.getData()).getDeliveryDays());

            // A new bundle for each attempt keeps keys from an earlier attempt out of this event.
            eventBundle = new Bundle();
            eventBundle.putString("fb_currency", "USD");
            eventBundle.putString("product_id", productId);
            eventBundle.putString("sku_id", ((StoreProductData) productData.getData()).getSelectedAsin());
            eventBundle.putString("redirection_type", PreferenceConnector.redirectFrom);
            eventBundle.putString("quantity", "" + qty);
            eventBundle.putString("screen_name", "ProductDetailScreen(Scrapping)");

            // The sale price is used only when it is positive and below the regular price: sale
            // 19.99 against regular 24.99 gives 19.99, while a sale of 0 or 30 against 24.99 gives
            // 24.99. order_cost is sent the same way in both branches.
            if (((StoreProductData) productData.getData()).getPriceInfo().getSalePrice().getAmount() > 0 && ((StoreProductData) productData.getData()).getPriceInfo().getSalePrice().getAmount() < ((StoreProductData) productData.getData()).getPriceInfo().getRegularPrice().getAmount()) {
                price = ((StoreProductData) productData.getData()).getPriceInfo().getSalePrice().getAmount();
                request.putParam("order_cost", ((StoreProductData) productData.getData()).getPriceInfo().getOrderCost());
                eventBundle.putString("price", ((StoreProductData) productData.getData()).getCurrency() + " " + price);
            } else {
                price = ((StoreProductData) productData.getData()).getPriceInfo().getRegularPrice().getAmount();
                request.putParam("order_cost", ((StoreProductData) productData.getData()).getPriceInfo().getOrderCost());
                eventBundle.putString("price", ((StoreProductData) productData.getData()).getCurrency() + " " + price);
            }

            eventBundle.putString("user_type", PreferenceConnector.userType);
            request.putParam("selected_price", price);

            // Warranty fields go out only when a warranty is chosen and costs more than zero. The
            // plan comes from the first set flag in the order basic, plus, platinum, and no plan
            // is sent when none is set.
            if (!PreferenceConnector.selectedWarranty.equalsIgnoreCase("") && PreferenceConnector.warrantyCost > 0) {
                request.putParam("warranty_cost", "" + PreferenceConnector.warrantyCost);
                request.putParam("warranty_year", PreferenceConnector.warrantyYear);
                if (PreferenceConnector.basicWarranty) {
                    request.putParam("warranty_plan", "basic");
                } else if (PreferenceConnector.plusWarranty) {
                    request.putParam("warranty_plan", "plus");
                } else if (PreferenceConnector.platinumWarranty) {
                    request.putParam("warranty_plan", "platinum");
                }
            }

            // The install referrer is always sent; a non-empty override is then sent under the
            // same key.
            request.putParam("utm_source",PreferenceConnector.getInstallReferrer((Activity)context));
            if(!PreferenceConnector.utmSourceOverride.equalsIgnoreCase("")) {
                request.putParam("utm_source",PreferenceConnector.utmSourceOverride);
            }

            // getVehicleOption must not be null here; a null would throw, and the outer catch
            // would drop the request.
            request.putParam("is_vehicle_option", ((StoreProductData)productData.getData()).getVehicleOption().equalsIgnoreCase("yes"));
            // An empty Gson array turns into "[]" and then into an empty org.json JSONArray, so
            // vehicle-option products always send an empty custom_product_data list.
            JsonArray jsonArray = new JsonArray();
            JSONArray arrayList = new JSONArray(jsonArray.toString());

            if (((StoreProductData)productData.getData()).getVehicleOption().equalsIgnoreCase("yes")) {
                request.putParam("custom_product_data", arrayList);
            }

            request.putParam("discount_appeared", discountAppeared);
            request.putParam("first_subtotal", firstSubtotal);
            request.putParam("ai_p_weight", ((StoreProductData) productData.getData()).getAiWeight());
            if (((StoreProductData) productData.getData()).getBrand() != null && !((StoreProductData) productData.getData()).getBrand().equalsIgnoreCase("")) {
                request.putParam("brand", ((StoreProductData) productData.getData()).getBrand());
            }
            // A null eBay id is sent as an empty string rather than left out.
            request.putParam("ebay_id", ((StoreProductData) productData.getData()).getEbayId() != null ? ((StoreProductData) productData.getData()).getEbayId() : "");

            // Vehicle fields go out only when the details checkbox is ticked. The optional other
            // field must match alphanumPattern when filled; if it fails, the method returns after
            // building the request but before execute, so nothing is sent.
            if (vehicleDetailCheckBox != null && vehicleDetailCheckBox.isChecked()) {
                value.put("name", vehicleNameEdit.getText());
                value.put("year", vehicleYearEdit.getText());
                value.put("model", vehicleModelEdit.getText());
                value.put("make", vehicleMakesEdit.getText());
                value.put("engine", engineEdit.getText());
                value.put("trim", trimEdit.getText());
                if (otherEdit.getText().length() > 0) {
                    if (!otherEdit.getText().toString().trim().matches(alphanumPattern)) {
                        MyToast.show(context, R.string.allow_text, true);
                        return;
                    }
                    value.put("other", otherEdit.getText());
                }
                confiug.put("value", value);
                request.putParam("vehicle_details", confiug);
            }

            // The reply is parsed as BaseData carrying AddToCartDatas, which onSuccess assumes
            // when it casts the data.
            request.setResponseType(new TypeToken<BaseData<AddToCartDatas>>() {
            }.getType());
            request.execute();

            return;
        } catch (Exception e) {
            // Any exception while building the request, such as a bad cast or an unparsable
            // quantity, is logged and nothing is sent, so no callback runs and buyNow keeps its
            // value.
            ExceptionUtils.logException(e);
        }

    }

    /**
     * Sends the local "Refresh" broadcast.
     */
    public void broadcastRefresh() {
        // Posts this object's run after four seconds, then sends a local "Refresh" broadcast to
        // receivers in this process.
        handler.postDelayed(this, 4000);
        Intent msgIntent = new Intent("Refresh");
        try {
            LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String message, BaseRequestData baseRequestData) {
        // A null message ends handling with no snack bar and leaves buyNow unchanged.
        handler.postDelayed(this, 2000);
        if (message == null)
            return;

        SnackBarCreate.showSnackBar((Activity) context, this, message, baseRequestData.getRequestCode());
        buyNow = false;
    }

    @Override
    public void onSuccess(String result, BaseRequestData baseRequestData) {
        handler.postDelayed(this, 2000);
        // A plain-string success reply only shows a snack bar; no cart state changes.
        SnackBarCreate.showSnackBar((Activity) context, this, result, baseRequestData.getRequestCode());
    }

    @Override
    public void onSuccess(BaseResponseData baseResponseData, BaseRequestData baseRequestData) {

        // 10000196 is the code set by submitRestrictionRemoval. Its reply shows a toast only when
        // the response code is 0 and never touches the cart.
        if (baseRequestData.getRequestCode() == 10000196) {
            if (baseResponseData.code == 0) {
                Toast.makeText(context, baseResponseData.getMessage(), Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // Divides the price by the app's currency rate and rounds to two decimals: 25.00 at a rate
        // of 3.75 gives 6.666…, formatted "6.67" and parsed to 6.67. Locale.ENGLISH keeps the
        // decimal separator a dot so parseDouble accepts the text.
        Double value = Double.parseDouble(new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.ENGLISH))
                .format((price) / Utils.getCurrencyRate(context)));

        FacebookEvents.logEvent(context, "fb_mobile_add_to_cart", value, eventBundle);
        response = (BaseData) baseResponseData;
        // The returned quote id becomes the saved cart id and is written to the database for the
        // current website id, which defaults to "1".
        PreferenceConnector.setCartId(context, (((AddToCartDatas) response.getData()).getQuoteId()));
        databaseHelper.updateQuoteId(PreferenceConnector.getString(context, "website_id", "1"), ((AddToCartDatas) response.getData()).getQuoteId(), 0);
        handler.postDelayed(this, 2000);

        try {
            // Cancels a saved background job when its SKU equals the ASIN just added and a real
            // job id is saved; "current_wm_id" marks that no id is stored. An id that is not a
            // valid UUID throws, and the catch below absorbs it.
            if (PreferenceConnector.getString(context, PreferenceConnector.WM_PRODUCT_SKU, "product_sku_wm")
                    .equalsIgnoreCase(((StoreProductData) productData.getData()).getSelectedAsin())
                    && !PreferenceConnector.getString(context, PreferenceConnector.CURRENT_WM_ID, "current_wm_id")
                    .equalsIgnoreCase("current_wm_id")) {

                WorkManager mWorkManager = WorkManager.getInstance(context);
                UUID workId = UUID.fromString(
                        PreferenceConnector.getString(context, PreferenceConnector.CURRENT_WM_ID, "current_wm_id"));
                mWorkManager.cancelWorkById(
                        workId);

                // get() waits on the future for the job's state, so this logging blocks the
                // calling thread until WorkManager answers.
                LOG.debug("TAG_WM", "Work cancelled: Product added to cart." + "\nworkId -> "
                        + PreferenceConnector.getString(context, PreferenceConnector.CURRENT_WM_ID, "current_wm_id")
                        + "work status -> " +
                        mWorkManager.getWorkInfoById(UUID.fromString(
                                PreferenceConnector.getString(context, PreferenceConnector.CURRENT_WM_ID, "current_wm_id")
                        )).get().getState());

                // Resets the stored id to the marker so the same job is not cancelled twice.
                PreferenceConnector.putString(context, PreferenceConnector.CURRENT_WM_ID, "current_wm_id");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        broadcastRefresh();
        List<String> keys = new ArrayList<String>();
        List<String> UpdatedAsin = new ArrayList<String>();
        // The personalize record gets the selected ASIN and the trimmed title with an empty key
        // list; it is saved only when "onesearch_on" is "yes".
        UpdatedAsin.add(((StoreProductData) productData.getData()).getSelectedAsin());
        if (PreferenceConnector.getString(context, "onesearch_on", "no").equalsIgnoreCase("yes")) {
            databaseHelper.savePersonalizeData(PreferenceConnector.getString(context, "website_id", "1"), PreferenceConnector.getStoreCode(context), "cartItem", ((StoreProductData) productData.getData()).getTitle().trim(), keys, "", UpdatedAsin);
        }

        // Both last-added values are cleared first, so a product without them does not carry over
        // the previous item's values.
        PreferenceConnector.putString(context, PreferenceConnector.LAST_ADDED_INFO, "");
        PreferenceConnector.putString(context, PreferenceConnector.LAST_ADDED_EXTRA, "");

        if(((StoreProductData) productData.getData()).getAddedInfo()!=null && !((StoreProductData) productData.getData()).getAddedInfo().equalsIgnoreCase("")) {
            PreferenceConnector.putString(context, PreferenceConnector.LAST_ADDED_INFO, ((StoreProductData) productData.getData()).getAddedInfo());
        }
        if(((StoreProductData) productData.getData()).getAddedExtra()!=null && !((StoreProductData) productData.getData()).getAddedExtra().equalsIgnoreCase("")) {
            PreferenceConnector.putString(context, PreferenceConnector.LAST_ADDED_EXTRA, ((StoreProductData) productData.getData()).getAddedExtra());
        }


        // A plain add to cart shows the server message, refreshes the cart badge and clears the
        // static NavigationFragment.baseUserData.
        if (!buyNow) {
            Toast.makeText(context, baseResponseData.getMessage(), Toast.LENGTH_LONG).show();
            ((BaseActivity) context).refreshCartCount();
            NavigationFragment.baseUserData = null;


        }
        // The shipping bar appears only when the reply has shipping info with a non-null message;
        // an empty message shows the bar but keeps the old text.
        if(((AddToCartDatas) response.getData()).getShippingInfo()!=null && ((AddToCartDatas) response.getData()).getShippingInfo().getMessage()!=null) {
            shippingLayout.setVisibility(View.VISIBLE);
            discountAppeared = ((AddToCartDatas)response.getData()).getShippingInfo().getDiscountAppeared();
            firstSubtotal = ((AddToCartDatas)response.getData()).getShippingInfo().getFirstSubtotal();

            if(((AddToCartDatas) response.getData()).getShippingInfo().getMessage()!=null && !((AddToCartDatas) response.getData()).getShippingInfo().getMessage().equalsIgnoreCase("")) {
                // FROM_HTML_MODE_LEGACY needs API 24; older devices use the single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    shippingMsgView.setText(Html.fromHtml(((AddToCartDatas) response.getData()).getShippingInfo().getMessage(), Html.FROM_HTML_MODE_LEGACY)); // for 24 api and more
                } else {
                    shippingMsgView.setText(Html.fromHtml(((AddToCartDatas) response.getData()).getShippingInfo().getMessage()));
                }
            }
            // The percent is truncated for the bar, so 72.9 shows as 72.
            shippingProgress.setProgress((int) ((AddToCartDatas) response.getData()).getShippingInfo().getPercent());

            // Only exactly 100 switches to the fast-shipping color and the shipping_truck image;
            // 99.9 keeps the app color.
            if((((AddToCartDatas) response.getData()).getShippingInfo().getPercent())==100.0f){
                int color = context.getResources().getColor(R.color.fast_shipping_bar);
                ColorStateList colorStateList = ColorStateList.valueOf(color);
                shippingProgress.setProgressTintList(colorStateList);
                fastShippingImage.setImageResource(R.drawable.shipping_truck);
            }else{
                int color = context.getResources().getColor(R.color.app_color);
                ColorStateList colorStateList = ColorStateList.valueOf(color);
                shippingProgress.setProgressTintList(colorStateList);
                fastShippingImage.setImageResource(R.drawable.truck);
            }
        }else{
            shippingLayout.setVisibility(View.GONE);
        }

        // Empty text counts as 1; addItemToCart has already replaced empty or "0" text unless it
        // changed while the request ran.
        int quantity = Integer.parseInt(quantityView.getText().toString().length() != 0 ? quantityView.getText().toString() : "1");

        HashMap<String, Object> afvalues = new HashMap<>();
        afvalues.put("af_content_id", productId);
        afvalues.put("af_quantity", quantity);
        afvalues.put("original_price", ((StoreProductData) productData.getData()).getPriceInfo().getRegularPrice().getFormattedAmount());
        afvalues.put("af_currency" , ""+((StoreProductData)productData.getData()).getCurrency());
        afvalues.put("af_content_type", "product");
        // Both SKU ids go through UtilAppsFlyer.buildTrackingId with an empty first argument.
        afvalues.put("af_sku_parent",UtilAppsFlyer.buildTrackingId(context, "", parentSku));
        afvalues.put("af_sku",UtilAppsFlyer.buildTrackingId(context, "", ((StoreProductData) productData.getData()).getSelectedAsin()));
        afvalues.put("delivery_date", ((StoreProductData) productData.getData()).getDeliveryDate());

        // The discounted price is reported whenever the sale amount is non-zero, even when it is
        // not below the regular price.
        if (((StoreProductData) productData.getData()).getPriceInfo().getSalePrice().getAmount() != 0)
            afvalues.put("discounted_price", ((StoreProductData) productData.getData()).getPriceInfo().getSalePrice().getFormattedAmount());

        afvalues.put("item_brand", ((StoreProductData) productData.getData()).getBrand());
        afvalues.put("quantity", quantity);
        afvalues.put("isBuyNow", buyNow);

        // The search term comes from the host Activity's intent and is added only when present.
        if (((Activity) context).getIntent().getStringExtra("search_term") != null) {
            afvalues.put("search_term", ((Activity) context).getIntent().getStringExtra("search_term"));
        }

        UtilAppsFlyer.trackEvent(context, "af_add_to_cart", afvalues);

        // Checkout opens only after a successful add. buyNow is then cleared in every case, so the
        // next reply does not reopen it.
        if (buyNow) {
            openCheckout();
        }
        buyNow = false;
    }

    public final void openCheckout() {

        // The query string from EncrypDecrypt is appended to whichever base URL is chosen below.
        String id = EncrypDecrypt.Companion.buildQueryString(context);
        String web;

        // A saved checkout_url wins; otherwise the app checkout path is appended to secure_url.
        String checkoutUrl = PreferenceConnector.getString(context, "checkout_url", "");
        if (!checkoutUrl.equalsIgnoreCase("")) {
            web = checkoutUrl + id;
        } else {
            web = PreferenceConnector.getString(context, "secure_url", "") + ("removeheaderfooter/index/appcheckouts-v1") + id;
        }

        try {
            // The checkout event value is the saved cart total plus this item's price. Every
            // character but digits and dots is stripped from the total, so "$1,234.50" becomes
            // "1234.50". An empty or unparsable total throws, and the event is skipped while
            // checkout still opens.
            double totalProduct = price;
            double cartAmount = Float.parseFloat(PreferenceConnector.getString(context, PreferenceConnector.CART_TOTAL, "")
                    .replaceAll("[^\\d.]", ""));
            double grandTotal = cartAmount + totalProduct;
            Double value = Double.parseDouble(new DecimalFormat("#.##",
                    new DecimalFormatSymbols(Locale.ENGLISH))
                    .format((grandTotal / Utils.getCurrencyRate(context))));
            Bundle params = new Bundle();
            params.putString("coupon_code", "N/A");
            params.putString("total_value", ((StoreProductData) productData.getData()).getCurrency() + " " + grandTotal);
            eventBundle.putString("fb_currency", "USD");
            params.putString("screen_name", "ProductDetailScreen(Scrapping)");
            FacebookEvents.logEvent(context, "fb_mobile_initiated_checkout", value, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A WEB_CHECKOUT value of "no" opens UbuyCheckOutActivity; any other value opens
        // WebDetailViewCheckOut.
        Intent intent = new Intent(context, PreferenceConnector.getString(context, PreferenceConnector.WEB_CHECKOUT, "") != null && PreferenceConnector.getString(context, PreferenceConnector.WEB_CHECKOUT, "").equalsIgnoreCase("no") ? UbuyCheckOutActivity.class : WebDetailViewCheckOut.class);
        intent.putExtra("web.url", web);
        intent.putExtra("product.id", PreferenceConnector.getString(context, "addedCartId", null));

        // Records the checkout state and clears the UTM override, so the next addtocart request
        // sends only the install referrer.
        PreferenceConnector.checkoutState = "after_checkout";
        PreferenceConnector.utmSourceOverride = "";
        context.startActivity(intent);
    }

    @Override
    public void onNoNetwork(String message, BaseRequestData baseRequestData) {
        // Losing the network also ends a pending buy now.
        handler.postDelayed(this, 2000);
        buyNow = false;
    }

    /**
     * run has an empty body, so the delayed posts from the callbacks and broadcastRefresh do no
     * work when they fire.
     */
    @Override
    public void run() {

    }

    /**
     * Sends the removal request with code 10000196, which onSuccess recognises. The product id and
     * name are read from preferences and default to "1" and "".
     */
    public void submitRestrictionRemoval(String name, String email, String comment) {

        try {
            request = new RequestedServiceDataModel(context, this);
            BaseRequestData baseRequest = new BaseRequestData();
            baseRequest.setRequestCode(10000196);
            request.setRequestData(baseRequest);
            request.setResponseType(new TypeToken<BaseData<AddressListData>>() {
            }.getType());
            request.setPath(Utils.getBaseUrl(context) + "removerestriction");

            request.putParam("store_id", PreferenceConnector.getString(context, "storeid", "1"));
            request.putParam("product_id", PreferenceConnector.getString(context, PreferenceConnector.RESTRICTED_PRODUCT_ID, "1"));
            request.putParam("product_name", PreferenceConnector.getString(context, PreferenceConnector.RESTRICTED_PRODUCT_NAME, ""));
            request.putParam("customer_name", name);
            request.putParam("customer_email", email);
            request.putParam("comment", comment);

            request.execute();
            return;
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }


    }

    /**
     * Nothing reacts to clicks until this is called, and each button must carry one of the ids
     * onClick tests.
     */
    public void setClickListeners() {
        buyNowButton.setOnClickListener(this);
        addToCartButton.setOnClickListener(this);
        removeButton.setOnClickListener(this);
    }

    /**
     * Result 3 opens the login screen tagged as a buy-now login; any other result clears buyNow.
     */
    private void onBuyNowLoginResult(int result) {
        // 3: log in chosen in the dialog
        if (result == 3) {
            Intent intent = new Intent(context, NewLoginActivity.class);
            intent.putExtra("isFromLogin",true);
            intent.putExtra("from","detail");
            PreferenceConnector.loginAction="Buy_Now";
            PreferenceConnector.loginSource = "Buy_Now";
            context.startActivity(intent);
        }else{
            buyNow = false;
        }
    }


    /**
     * Works like the buy-now handler but also sets the login redirect flag to "no" and tags the
     * login Add_to_Cart unless a buy now is pending. Of the other results, only 4 clears buyNow.
     */
    private void onAddToCartLoginResult(int result) {
        // 3: log in chosen in the dialog
        if (result == 3) {
            PreferenceConnector.putString(context, PreferenceConnector.LOGIN_REDIRECT_FLAG, "no");
            Intent intent = new Intent(context, NewLoginActivity.class);
            intent.putExtra("isFromLogin",true);
            intent.putExtra("from","detail");
            PreferenceConnector.loginAction = "Add_to_Cart";
            PreferenceConnector.loginSource = "Add_to_Cart";
            if (buyNow) {
                PreferenceConnector.loginAction="Buy_Now";
                PreferenceConnector.loginSource = "Buy_Now";
            }
            context.startActivity(intent);
        }else{
            if(result == 4 && buyNow) {
                buyNow=false;
            }
        }
    }
    /**
     * Handles the add-to-cart button's login dialog; its body matches onAddToCartLoginResult.
     */
    private void onCartLoginRetry(int result) {
        // 3: log in chosen in the dialog
        if (result == 3) {
            PreferenceConnector.putString(context, PreferenceConnector.LOGIN_REDIRECT_FLAG, "no");
            Intent intent = new Intent(context, NewLoginActivity.class);
            intent.putExtra("isFromLogin",true);
            intent.putExtra("from","detail");
            PreferenceConnector.loginAction = "Add_to_Cart";
            PreferenceConnector.loginSource = "Add_to_Cart";
            if (buyNow) {
                PreferenceConnector.loginAction="Buy_Now";
                PreferenceConnector.loginSource = "Buy_Now";
            }
            context.startActivity(intent);
        }else{
            if(result == 4 && buyNow) {
                buyNow=false;
            }
        }
    }

    /**
     * A new product resets the parent SKU to its selected ASIN and drops the customization
     * fragment reference.
     */
    public void setProductData(BaseData productData) {
        this.productData = productData;
        parentSku = ((StoreProductData)productData.getData()).getSelectedAsin();
        customizFragment = null;
    }

    public String productId;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public ProductReviewStoreDetail reviewDetail;

    public void setReviewDetail(ProductReviewStoreDetail reviewDetail) {
        this.reviewDetail = reviewDetail;
    }

    /**
     * Restores the shipping bar from the saved message and progress rather than from a reply; a
     * missing or empty message hides it. The same 100-percent rule picks the color and truck
     * image, and the two-argument getColor is given no theme.
     */
    public void updateShippingInfo() {
        if (PreferenceConnector.getString(context, PreferenceConnector.SHIPPING_MESSAGE, "")!=null && !PreferenceConnector.getString(context,PreferenceConnector.SHIPPING_MESSAGE, "").equalsIgnoreCase("")) {
            shippingLayout.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                shippingMsgView.setText(Html.fromHtml(PreferenceConnector.getString(context,PreferenceConnector.SHIPPING_MESSAGE, ""), Html.FROM_HTML_MODE_LEGACY)); // for 24 api and more
            } else {
                shippingMsgView.setText(Html.fromHtml(PreferenceConnector.getString(context,PreferenceConnector.SHIPPING_MESSAGE, "")));
            }
            shippingProgress.setProgress((int) PreferenceConnector.getFloat(context,PreferenceConnector.SHIPPING_PROGRESS, 0f));

            if(PreferenceConnector.getFloat(context,PreferenceConnector.SHIPPING_PROGRESS, 0f)==100.0f){
                int color = context.getResources().getColor(R.color.fast_shipping_bar, null);
                ColorStateList colorStateList = ColorStateList.valueOf(color);
                shippingProgress.setProgressTintList(colorStateList);
                fastShippingImage.setImageResource(R.drawable.shipping_truck);
            }else{
                int color = context.getResources().getColor(R.color.app_color, null);
                ColorStateList colorStateList = ColorStateList.valueOf(color);
                shippingProgress.setProgressTintList(colorStateList);
                fastShippingImage.setImageResource(R.drawable.truck);

            }
        } else {
            shippingLayout.setVisibility(View.GONE);
        }
    }
}
