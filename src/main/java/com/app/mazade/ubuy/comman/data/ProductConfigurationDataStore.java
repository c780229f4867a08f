/*
 * Builds the product-variation picker for a product detail screen and fetches the chosen variant
 * from the server. For each variation heading of the loaded product it adds a bold title and a row
 * of option chips, and it records which options start out selected. A chip tap arrives in
 * onVariationSelected, which either resolves a variant key through resolveVariationSku or fills
 * the shared selection state directly, then calls fetchProductData. fetchProductData shapes a
 * store-specific JSON payload, encrypts and Base64-encodes it, and sends it to the getstoredata
 * path; onSuccess rounds prices, updates the warranty block and videos, and passes the result to
 * the fragment. rebuildView must run before a fetch or any warranty handler, because it binds the
 * views those methods touch.
 */
package com.app.mazade.ubuy.comman.data;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.mazade.ubuy.MainActivity;
import com.app.mazade.ubuy.ProductDetailAmazonActivity;
import com.app.mazade.ubuy.WebDetailDataView;
import com.app.mazade.ubuy.WebDetailView;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.ImageData;
import com.app.mazade.ubuy.data.NameAsinData;
import com.app.mazade.ubuy.data.Sizecharturl;
import com.app.mazade.ubuy.data.StoreProductData;
import com.app.mazade.ubuy.database.DatabaseHelper;
import com.app.mazade.ubuy.delegates.OnProductSelectedObject;
import com.app.mazade.ubuy.delegates.ResponseDelegate;
import com.app.mazade.ubuy.delegates.StoresNameShow;
import com.app.mazade.ubuy.fragment.BaseFragment;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.Constants;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.MyToast;
import com.app.mazade.ubuy.utils.NativeUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.widget.AbextView;
import com.app.mazade.ubuy.widget.TransparentProgressBar;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.reflect.TypeToken;
import com.telsavio.R;
import com.telsavio.callbacks.VariationData;
import com.telsavio.screen.productdetailnew.DynamicAdapterJava;
import com.telsavio.screen.warranty.WarrantyPlanActivity;
import com.telsavio.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the response callback for its own requests, the chip-tap callback for
 * DynamicAdapterJava, and the VariationData hook that lays out options in a wrapping grid. Most
 * state is public and is read and written across many methods, so the order of calls matters.
 */
public class ProductConfigurationDataStore extends ProductConfiguration implements ResponseDelegate, DynamicAdapterJava.VariationCallBack, VariationData {
    /**
     * The product as first loaded for the screen. Variation lists, combination maps and the
     * restriction flag are read from here on every tap; the response of each fetch goes into
     * productData and does not replace this object.
     */
    public final BaseData storeData;
    public final Context context;
    /**
     * Vehicle detail inputs bound in rebuildView. onSuccess clears all seven when the vehicle
     * detail box was ticked, so every field must be bound before a detail response arrives.
     */
    public EditText etName, etYear, etModel, etMakes,
            etEngine, etTrim, etOther;
    /**
     * Must also implement OnProductSelectedObject, because onSuccess casts it to that type to
     * deliver the fetched product.
     */
    public final BaseFragment fragment;
    public String productId;
    public final LinearLayout container;
    /**
     * Reset to an empty list in rebuildView; the string variant of onSuccess indexes it by request
     * code to find the bar to hide.
     */
    public ArrayList progressBars;
    public CheckBox cbVehicleDetail, cbVehicleFitSkip;
    public final View rootView;
    /**
     * One RecyclerView per variation heading, in heading order. buildOptionRows replaces the list
     * on each call, so a caller holding the old list sees stale rows.
     */
    public ArrayList recyclerViews;
    public String warrantyFlag;
    /**
     * loadingDialog is dismissed on failure and on no-network if it was set. emailDialog is
     * created on first use in showEmailDialog and reused afterwards.
     */
    public Dialog loadingDialog, emailDialog;
    /**
     * Replaced by a new request object for every call, with this class as the delegate, so
     * onSuccess and onFailure always receive the responses here.
     */
    public RequestedServiceDataModel serviceRequest;
    /**
     * warrantyPrice is the special price when it is above zero, otherwise the regular price, as a
     * string for the warranty plan screen. storeCode comes from the switched store when
     * Constants.isSwitchedStore is set, otherwise from the saved preference.
     */
    public String warrantyPrice, storeCode;
    public LinearLayout warrantyLayout, vechicle_layout, vehicleDetailLayout;
    /**
     * Bound by rebuildView, except size_chart, which bindSizeChart binds. fetchProductData and
     * onWarrantyNoneClick use none_btn and warranty_plna without null checks.
     */
    public AbextView warranty_plna, none_btn, quantity, product_restricat, order_now, size_chart;
    /**
     * Result of the latest detail fetch; the notify-me response does not touch it.
     */
    public BaseData productData;
    /**
     * Dismissed at the start of each detail fetch when it is set.
     */
    public BottomSheetDialog bottomSheet = null;
    /**
     * Selection payload, whose shape depends on the store. It may be heading-to-option-id pairs, a
     * single heading/option record, or available/sku/pid for the infl store type. Several branches
     * replace it with a fresh object, and resolveVariationSku may make it the same object as
     * selectedOptions.
     */
    public JSONObject selectedVariations = new JSONObject();
    /**
     * List of heading/option records sent as selected_variations by the list-based store types;
     * recreated in onVariationSelected and recordSelection.
     */
    public JSONArray variationArray = new JSONArray();


    /**
     * Counts detail responses that carried data. refreshDetails runs and the loading flag clears
     * only when the count is already 2 or more. Example: responses one and two see 0 and 1 and
     * skip the refresh; response three sees 2 and refreshes.
     */
    public int successcount = 0;
    /**
     * Heading -> chosen id used to build the variation key.
     */
    public JSONObject selectedOptions = new JSONObject();

    /**
     * Stores the collaborators, settles storeCode, and builds horizontal option rows into the
     * container when the product has variations and is not restricted. The container must be a
     * LinearLayout or the cast throws. No views are bound here, so rebuildView still has to run
     * before fetches.
     */
    public ProductConfigurationDataStore(Context context, BaseData object, String productId, View container, View rootView, BaseFragment fragment) {
        this.context = context;
        this.storeData = object;
        this.productId = productId;
        this.container = (LinearLayout) container;
        this.rootView = rootView;
        this.fragment = fragment;
        this.recyclerViews = new ArrayList();
        if (Constants.isSwitchedStore) {
            storeCode = Constants.switchedStoreCode;
        } else {
            storeCode = PreferenceConnector.getStoreCode(context);
        }
        if (((StoreProductData) object.getData()).getVariations() != null && ((StoreProductData) object.getData()).getVariations().size() > 0
                && !((StoreProductData) object.getData()).isRestricted()) {
            buildOptionRows(false, this.container);
        }
    }

    /**
     * Clears any chosen warranty plan, then sends one detail request for the variant identified by
     * pid, unless a variation fetch is already marked in flight. pid plays a different role per
     * store type: it can be the asin, the selected_variations value, url_key, variation_data, or
     * both asin and parent_asin. Results come back through onSuccess under request code 10000158.
     */
    public void fetchProductData(String pid) {
        try {
            if (bottomSheet != null) {
                bottomSheet.dismiss();
            }
            // none_btn and warranty_plna are bound only in rebuildView. If they are still null,
            // the exception lands in the catch below and no request is sent.
            none_btn.setBackground(ContextCompat.getDrawable(context, R.drawable.languege_selectore_bg));
            warranty_plna.setText(context.getResources().getString(R.string.select_a_plan));
            none_btn.setCompoundDrawables(null, null, ContextCompat.getDrawable(context, R.drawable.languege_selectore_bg), null);
            warranty_plna.setBackground(ContextCompat.getDrawable(context, R.drawable.quantity_bg));
            // Resets the static warranty choice so no plan picked before this fetch stays marked
            // as selected or applied when the new variant arrives.
            PreferenceConnector.warrantySelected = false;
            PreferenceConnector.warrantyApplied = false;
            PreferenceConnector.warrantyAdded = false;
            PreferenceConnector.warrantyPlanPosition = 0;
            PreferenceConnector.warrantyTitle = "";
            PreferenceConnector.warrantyDuration = "";
            PreferenceConnector.warrantyProvider = "";
            PreferenceConnector.warrantyPlanId = "";
            PreferenceConnector.warrantyPlanName = "";
            PreferenceConnector.warrantyPlanPrice = 0.0;
            // When a variation fetch is marked in flight, this pick is dropped rather than queued;
            // nothing is sent and nothing is retried later.
            if (ProductDetailAmazonActivity.isVariationLoading) {

            } else {
                // Cleared again after the third successful detail response, or by
                // onVariationSelected right after it calls this method.
                ProductDetailAmazonActivity.isVariationLoading = true;
                serviceRequest = new RequestedServiceDataModel(context, ProductConfigurationDataStore.this);

                BaseRequestData requestData = new BaseRequestData();
                // Shared with fetchOptionValueData, so onSuccess and onFailure treat both requests
                // the same way.
                requestData.setRequestCode(10000158);
                serviceRequest.setResponseType(new TypeToken<BaseData<StoreProductData>>() {
                }.getType());
                serviceRequest.setRequestData(requestData);
                JSONObject p = new JSONObject();
                p.put("website_id", PreferenceConnector.readString(context, "website_id", "1"));
                p.put("store_id", PreferenceConnector.readString(context, "storeid", "1"));
                p.put("parent_asin", ((StoreProductData) storeData.getData()).getParentAsin());
                // Branches are tried in order and the first match wins. Every HK store code lands
                // here whatever Constants.storeType is, so the later HK pairing in the next
                // condition is never reached.
                if (storeCode.equalsIgnoreCase("HK")) {

                    p.put("selected_variations", selectedVariations);
                    p.put("asin", ((StoreProductData) storeData.getData()).getAsin());
                    p.put("store_name", StoresNameShow.storeNames.get(storeCode.toUpperCase()));
                } else if ((storeCode.equalsIgnoreCase("US") && Constants.storeType.equalsIgnoreCase("used")) || (storeCode.equalsIgnoreCase("UK") && Constants.storeType.equalsIgnoreCase("useduk")) || (storeCode.equalsIgnoreCase("DE") && Constants.storeType.equalsIgnoreCase("usedde")) || (storeCode.equalsIgnoreCase("JP") && Constants.storeType.equalsIgnoreCase("usedjp")) || (storeCode.equalsIgnoreCase("HK") && Constants.storeType.equalsIgnoreCase("hk1688")) || (storeCode.equalsIgnoreCase("CH") && Constants.storeType.equalsIgnoreCase("cn1688"))) {

                    p.put("selected_variations", selectedVariations);
                    p.put("asin", ((StoreProductData) storeData.getData()).getAsin());
                    p.put("store_name", Constants.storeType);
                } else if (storeCode.equalsIgnoreCase("CH")) {

                    p.put("selected_variations", pid);
                    p.put("asin", ((StoreProductData) storeData.getData()).getAsin());
                    p.put("product_id", ((StoreProductData) storeData.getData()).getProductId());
                    p.put("store_name", Constants.storeType);
                } else if (storeCode.equalsIgnoreCase("US") && Constants.storeType.equalsIgnoreCase("homedepot")) {

                    p.put("selected_variations", selectedVariations);
                    p.put("asin", pid);

                    p.put("store_name", Constants.storeType);
                } else if (storeCode.equalsIgnoreCase("US") && Constants.storeType.equalsIgnoreCase("mart")) {

                    p.put("selected_variations", selectedVariations);
                    p.put("asin", pid);

                    p.put("store_name", Constants.storeType);
                } else if (storeCode.equalsIgnoreCase("UK") && Constants.storeType.equalsIgnoreCase("argos")) {
                    p.put("selected_variations", selectedVariations);
                    p.put("asin", pid);
                    p.put("store_name", Constants.storeType);
                    p.put("parent_asin", pid);
                } else if (storeCode.equalsIgnoreCase("UK") && Constants.storeType.equalsIgnoreCase("zlnduk")) {

                    p.put("selected_variations", selectedVariations);
                    p.put("asin", ((StoreProductData) storeData.getData()).getAsin());
                    p.put("url_key", pid);
                    p.put("store_name", Constants.storeType);
                } else if (storeCode.equalsIgnoreCase("IN") && (Constants.storeType.equalsIgnoreCase("inaj") || Constants.storeType.equalsIgnoreCase("inny") || Constants.storeType.equalsIgnoreCase("infl"))) {

                    p.put("selected_variations", variationArray);

                    p.put("asin", pid);
                    p.put("store_name", Constants.storeType);
                    if (Constants.storeType.equalsIgnoreCase("infl")) {
                        p.put("asin", ((StoreProductData) storeData.getData()).getParentAsin());
                        p.put("selected_variations", pid);
                        p.put("variation_combination", selectedVariations);
                    }
                } else if ((storeCode.equalsIgnoreCase("US") && Constants.storeType.equalsIgnoreCase("fanat")) || (storeCode.equalsIgnoreCase("US") && Constants.storeType.equalsIgnoreCase("spequine")) || Constants.storeType.equalsIgnoreCase("for21") || Constants.storeType.equalsIgnoreCase("fragrancenet")) {
                    if (Constants.storeType.equalsIgnoreCase("fragrancenet")) {
                        p.put("variation_data", pid);
                    } else {
                        p.put("variation_data", selectedVariations);
                    }
                    p.put("asin", ((StoreProductData) storeData.getData()).getAsin());
                    p.put("url_data", new JSONObject().put("url_key", ((StoreProductData) storeData.getData()).getUrlKey()));
                    p.put("store_name", Constants.storeType);
                } else if (storeCode.equalsIgnoreCase("US") && Constants.storeType.equalsIgnoreCase("staples")) {
                    p.put("variation_data", pid);
                    p.put("asin", ((StoreProductData) storeData.getData()).getAsin());
                    p.put("store_name", Constants.storeType);
                } else if ((storeCode.equalsIgnoreCase("TR") && Constants.storeType.equalsIgnoreCase("trstore")) || (storeCode.equalsIgnoreCase("DE") && (Constants.storeType.equalsIgnoreCase("it") || Constants.storeType.equalsIgnoreCase("sp")))) {
                    p.put("product_id", ((StoreProductData) storeData.getData()).getProductId());
                    p.put("asin", pid);
                    p.put("store_name", Constants.storeType);
                } else if (storeCode.equalsIgnoreCase("TR")) {
                    p.put("product_id", ((StoreProductData) storeData.getData()).getProductId());
                    p.put("asin", ((StoreProductData) storeData.getData()).getAsin());
                    p.put("store_name", StoresNameShow.storeNames.get(storeCode.toUpperCase()));
                    p.put("selected_variations", selectedVariations);
                } else if (storeCode.equalsIgnoreCase("US") && Constants.storeType.equalsIgnoreCase("target")) {
                    p.put("product_id", ((StoreProductData) storeData.getData()).getProductId());
                    p.put("asin", pid);
                    p.put("store_name", Constants.storeType);
                    p.put("selected_variations", variationArray);
                } else {
                    p.put("product_id", ((StoreProductData) storeData.getData()).getProductId());
                    p.put("asin", pid);
                    p.put("store_name", StoresNameShow.storeNames.get(storeCode.toUpperCase()));
                    p.put("selected_variations", selectedVariations);
                }
                // A missing value is sent as an empty string so the key is always present.
                p.put("other_detail_parameters", ((StoreProductData) storeData.getData()).getOtherDetailParameters() != null ? ((StoreProductData) storeData.getData()).getOtherDetailParameters() : "");
                p.put("lang_code", PreferenceConnector.readString(context, "userLanguage", ""));
                p.put("store_type_page", "detail");
                p.put("amazon_store", storeCode);
                // The plain payload is logged only on devices that Utils allows for debugging.
                if (Utils.Companion.isDebugDeviceAllowed(context))
                    LOG.debug("detaildata", "Get Store Data Request V > " + p);
                // The JSON text is encrypted by NativeUtils, and the UTF-8 bytes of the result are
                // Base64-encoded to fit in the data query parameter.
                String enc = Base64.encodeToString(encryptRequest(p.toString()).getBytes("UTF-8"), Base64.DEFAULT);
                if (Utils.Companion.isDebugDeviceAllowed(context))
                    MainActivity.lastRequestUrl = Constants.apiBaseUrl + "/getstoredata?data=" + enc + "  /  " + p;
                serviceRequest.setPath(Constants.apiBaseUrl + "/getstoredata?data=" + enc);
                // The reply is delivered to onSuccess, onFailure or onNoNetwork on this object,
                // because it was passed as the delegate.
                serviceRequest.execute();
            }
        } catch (Exception e) {
            // Any failure, including a JSONException or an unbound view, is only logged. The
            // caller gets no signal, and the loading flag keeps whatever value it had reached.
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Sends a lighter detail request keyed by option_value. It is used for KR when
     * resolveVariationSku finds no combination, model or SKU maps. Unlike fetchProductData, it
     * neither checks nor sets the loading flag and leaves the warranty state alone.
     */
    public void fetchOptionValueData(String pid) {
        try {
            serviceRequest = new RequestedServiceDataModel(context, ProductConfigurationDataStore.this);
            BaseRequestData requestData = new BaseRequestData();
            requestData.setRequestCode(10000158);
            serviceRequest.setResponseType(new TypeToken<BaseData<StoreProductData>>() {
            }.getType());
            serviceRequest.setRequestData(requestData);
            JSONObject p = new JSONObject();
            p.put("website_id", PreferenceConnector.readString(context, "website_id", "1"));
            p.put("store_id", PreferenceConnector.readString(context, "storeid", "1"));
            p.put("option_value", pid);
            p.put("lang_code", PreferenceConnector.readString(context, "userLanguage", ""));

            p.put("asin", ((StoreProductData) storeData.getData()).getAsin());
            p.put("product_id", ((StoreProductData) storeData.getData()).getProductId());
            p.put("store_name", StoresNameShow.storeNames.get(storeCode.toUpperCase()));
            p.put("store_type_page", "detail");
            p.put("amazon_store", storeCode);
            String enc = Base64.encodeToString(encryptRequest(p.toString()).getBytes("UTF-8"), Base64.DEFAULT);
            serviceRequest.setPath(Constants.apiBaseUrl + "/getstoredata?data=" + enc);
            serviceRequest.execute();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Deselects any warranty plan by clearing the static id, price, flags and position; title,
     * duration, provider and plan name are left untouched. It then restores the plan button to its
     * unselected look, with a direction-aware arrow.
     */
    public final void onWarrantyNoneClick(View view) {
        PreferenceConnector.warrantyPlanId = "";
        PreferenceConnector.warrantyPlanPrice = 0.0;
        PreferenceConnector.warrantySelected = false;
        PreferenceConnector.warrantyAdded = false;
        PreferenceConnector.warrantyApplied = false;
        PreferenceConnector.warrantyPlanPosition = 0;
        none_btn.setVisibility(View.VISIBLE);
        if (this.context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            warranty_plna.setCompoundDrawablesRelative(null, null, ContextCompat.getDrawable(this.context, R.drawable.left_arrow), null);
        } else {
            warranty_plna.setCompoundDrawablesRelative(null, null, ContextCompat.getDrawable(this.context, R.drawable.right_arrow), null);
        }
        none_btn.setCompoundDrawables(null, null, ContextCompat.getDrawable(context, R.drawable.languege_selectore_bg), null);
        warranty_plna.setBackground(ContextCompat.getDrawable(context, R.drawable.quantity_bg));
        none_btn.setBackground(ContextCompat.getDrawable(context, R.drawable.languege_selectore_bg));
        warranty_plna.setText(context.getResources().getString(R.string.select_a_plan));
        // setCompoundDrawablesRelative draws a drawable at its current bounds. The arrow set a few
        // lines above had none, so this second pass sets intrinsic bounds to make it visible.
        Drawable right = null;
        if (this.context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            right = ContextCompat.getDrawable(this.context, R.drawable.left_arrow);
        } else {
            right = ContextCompat.getDrawable(this.context, R.drawable.right_arrow);
        }
        // Throws at once if the arrow resource cannot be loaded, instead of failing later inside
        // setBounds.
        Objects.requireNonNull(right);
        right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
        warranty_plna.setCompoundDrawablesRelative(null, null, right, null);
    }

    /**
     * Opens the plan picker with the price from warrantyPrice. The context must be an Activity,
     * because the result is delivered there under request code 999.
     */
    public final void openWarrantyPlan(View view) {
        Intent intent = new Intent(context, WarrantyPlanActivity.class);
        intent.putExtra("priceForWarranty", warrantyPrice);
        ((Activity) context).startActivityForResult(intent, 999);
    }

    /**
     * Rejects an empty or invalid address with a toast and keeps the dialog open. Otherwise it
     * hides the keyboard, sends the trimmed address to submitNotifyMe and closes the dialog.
     */
    public final void onEmailSubmit(View view) {
        if (((EditText) emailDialog.findViewById(R.id.email_id)).getText().toString().trim().isEmpty()) {
            MyToast.show(context, context.getResources().getString(R.string.please_enter_email), false);
            return;
        }
        if (!com.app.mazade.ubuy.utils.Utils.isValidEmail(((EditText) emailDialog.findViewById(R.id.email_id)).getText().toString())) {
            MyToast.show(context, context.getResources().getString(R.string.please_enter_vemail), false);
            return;
        }

        com.app.mazade.ubuy.utils.Utils.hideKeyboard((Activity) context);
        submitNotifyMe(((EditText) emailDialog.findViewById(R.id.email_id)).getText().toString().trim());
        emailDialog.dismiss();
    }

    /**
     * Builds the notify-me dialog on first use only, so its window setup and button listeners are
     * attached once. Later calls just show it again.
     */
    private void showEmailDialog() {

        if (emailDialog == null) {
            emailDialog = new Dialog(context);
            emailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = emailDialog.getWindow();
            Objects.requireNonNull(window);

            window.setGravity(Gravity.CENTER);

            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            emailDialog.setContentView(R.layout.dialog_submit_email);
            emailDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            emailDialog.setCancelable(true);

            emailDialog.findViewById(R.id.submit).setOnClickListener(v -> onEmailSubmit(v));
            emailDialog.findViewById(R.id.cancel).setOnClickListener(v -> onEmailDialogCancel(v));
        }
        emailDialog.show();
    }

    /**
     * Rebuilds the whole option area from storeData before closing. The rows then show the loaded
     * product's selections again instead of the combination that was unavailable.
     */
    public final void onEmailDialogCancel(View view) {
        rebuildView();
        emailDialog.dismiss();
    }

    /**
     * Acts only for a restricted product: it shows the restriction message and hides stock, order,
     * add-to-cart, warranty, quantity, price and flash-ship views. Nothing here makes them visible
     * again for an unrestricted product.
     */
    private void showUnavailableState() {
        if (((StoreProductData) storeData.getData()).isRestricted()) {
            this.product_restricat.setText(((StoreProductData) storeData.getData()).getRestrictionMessage());

            rootView.findViewById(R.id.tvStockLeft).setVisibility(View.GONE);
            order_now.setVisibility(View.GONE);
            product_restricat.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.add_to_cart).setVisibility(View.GONE);
            warrantyLayout.setVisibility(View.GONE);
            rootView.findViewById(R.id.qtyLayout).setVisibility(View.GONE);
            rootView.findViewById(R.id.price_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.flash_ship_lay).setVisibility(View.GONE);
        }
    }

    /**
     * Shows the size chart link when the chart has a non-blank url, non-blank html, or table data.
     * Two chart model classes are accepted; null or any other type hides the link.
     */
    private void updateSizeChartVisibility(Object sizeChart) {
        if (sizeChart == null) {
            this.size_chart.setVisibility(View.GONE);
            return;
        }
        boolean hasValidSizechart = false;
        if (sizeChart instanceof Sizecharturl) {
            Sizecharturl sizecharturl_old = (Sizecharturl) sizeChart;
            hasValidSizechart = (sizecharturl_old.getUrl() != null && !sizecharturl_old.getUrl().trim().isEmpty()) || (sizecharturl_old.getHtml() != null && !sizecharturl_old.getHtml().trim().isEmpty()) || (sizecharturl_old.getSizeChart() != null && sizecharturl_old.getSizeChart().getRows() != null);
        } else if (sizeChart instanceof com.telsavio.api.model.detail.Sizecharturl) {
            com.telsavio.api.model.detail.Sizecharturl sizecharturl_new = (com.telsavio.api.model.detail.Sizecharturl) sizeChart;
            hasValidSizechart = (sizecharturl_new.getUrl() != null && !sizecharturl_new.getUrl().trim().isEmpty()) || (sizecharturl_new.getHtml() != null && !sizecharturl_new.getHtml().trim().isEmpty()) || (sizecharturl_new.getEnableSizeChart() != null && sizecharturl_new.getEnableSizeChart().getBodyMeasurementTable() != null);
        }
        this.size_chart.setVisibility(hasValidSizechart ? View.VISIBLE : View.GONE);
    }

    private boolean hasSelectedOptions() {
        return selectedOptions.length() > 0;
    }

    /**
     * Turns the current picks in selectedOptions into a variant key and looks it up in the first
     * non-empty map on the loaded product: variation combinations, then var models, then variation
     * SKUs. KR falls back to an option_value request. A found SKU or key is passed to
     * fetchProductData.
     */
    private void resolveVariationSku() {
        if (!hasSelectedOptions())
            return;

        ArrayList<String> keys = new ArrayList<>();
        Iterator<String> keysIterator = selectedOptions.keys();
        while (keysIterator.hasNext()) {
            keys.add(keysIterator.next());
        }

        // Outside the mart store type, the keys are sorted after being reversed. Keys are
        // distinct, so the result is plain alphabetical order. Mart keeps the JSONObject's key
        // order, and KR skips the reverse but is still sorted.
        if (!storeCode.equalsIgnoreCase("KR") && !Constants.storeType.equalsIgnoreCase("mart"))
            Collections.reverse(keys);

        if (!Constants.storeType.equalsIgnoreCase("mart"))
            Collections.sort(keys);

        // A heading whose value cannot be read is skipped, which makes the joined key shorter than
        // the number of headings.
        List<String> values = new ArrayList<>();
        for (String key : keys) {
            try {
                values.add(selectedOptions.getString(key));
            } catch (JSONException ignored) {
            }
        }

        String variationKey;

        // The separator depends on the store. Example: sorted headings Color and Size with ids 12
        // and 34 give 12_34 for infl, 12|34 for KR, 12~~34 for the US type checked next, and 12~34
        // otherwise.
        if (storeCode.equalsIgnoreCase("IN") && Constants.storeType.equalsIgnoreCase("infl")) {
            variationKey = String.join("_", values);
        } else if (storeCode.equalsIgnoreCase("KR")) {
            variationKey = String.join("|", values);
        } else if (storeCode.equalsIgnoreCase("US") && Constants.storeType.equalsIgnoreCase("homedepot")) {
            variationKey = String.join("~~", values);
        } else {
            variationKey = String.join("~", values);
        }

        LOG.debug(
                Level.INFO.toString(),
                "Transformed Variation Key: " + variationKey
        );

        Map variationCombinations =
                ((StoreProductData) storeData.getData()).getVariationCombinations();

        if (variationCombinations != null &&
                ((StoreProductData) storeData.getData()).getVariationCombinations().size() > 0) {

            // For infl, a combination counts only if it has a sku and a pid and is available. The
            // joined key is tried first, then the same values in reverse order. If neither
            // matches, the notify-me dialog is offered instead of a fetch.
            if (storeCode.equalsIgnoreCase("IN") && Constants.storeType.equalsIgnoreCase("infl")) {

                if (((StoreProductData) storeData.getData()).getVariationCombinations() != null &&
                        ((StoreProductData) storeData.getData()).getVariationCombinations().get(variationKey) != null &&
                        !((StoreProductData) storeData.getData()).getVariationCombinations().isEmpty() &&
                        ((StoreProductData.Variation_combination) ((StoreProductData) storeData.getData()).getVariationCombinations().get(variationKey)).getSku() != null &&
                        ((StoreProductData.Variation_combination) ((StoreProductData) storeData.getData()).getVariationCombinations().get(variationKey)).isAvailable() &&
                        ((StoreProductData.Variation_combination) ((StoreProductData) storeData.getData()).getVariationCombinations().get(variationKey)).getPid() != null) {

                    try {
                        // Copies the match into selectedVariations, which fetchProductData sends
                        // as variation_combination for infl, while the key itself goes as pid.
                        selectedVariations.put(
                                "available",
                                ((StoreProductData.Variation_combination) ((StoreProductData) storeData.getData()).getVariationCombinations().get(variationKey)).isAvailable()
                        );
                        selectedVariations.put(
                                "sku",
                                ((StoreProductData.Variation_combination) ((StoreProductData) storeData.getData()).getVariationCombinations().get(variationKey)).getSku()
                        );
                        selectedVariations.put(
                                "pid",
                                ((StoreProductData.Variation_combination) ((StoreProductData) storeData.getData()).getVariationCombinations().get(variationKey)).getPid()
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    fetchProductData(variationKey);
                    return;
                }

                // Reverses the value list in place. Example: values 11 and 22 try 11_22 first and
                // then 22_11.
                Collections.reverse(values);
                String reversedVariationKey = String.join("_", values);

                if (((StoreProductData) storeData.getData()).getVariationCombinations() != null &&
                        ((StoreProductData) storeData.getData()).getVariationCombinations().get(reversedVariationKey) != null &&
                        !((StoreProductData) storeData.getData()).getVariationCombinations().isEmpty() &&
                        ((StoreProductData.Variation_combination) ((StoreProductData) storeData.getData()).getVariationCombinations().get(reversedVariationKey)).getSku() != null &&
                        ((StoreProductData.Variation_combination) ((StoreProductData) storeData.getData()).getVariationCombinations().get(reversedVariationKey)).isAvailable() &&
                        ((StoreProductData.Variation_combination) ((StoreProductData) storeData.getData()).getVariationCombinations().get(reversedVariationKey)).getPid() != null) {

                    try {
                        selectedVariations.put(
                                "available",
                                ((StoreProductData.Variation_combination) ((StoreProductData) storeData.getData()).getVariationCombinations().get(reversedVariationKey)).isAvailable()
                        );
                        selectedVariations.put(
                                "sku",
                                ((StoreProductData.Variation_combination) ((StoreProductData) storeData.getData()).getVariationCombinations().get(reversedVariationKey)).getSku()
                        );
                        selectedVariations.put(
                                "pid",
                                ((StoreProductData.Variation_combination) ((StoreProductData) storeData.getData()).getVariationCombinations().get(reversedVariationKey)).getPid()
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    fetchProductData(reversedVariationKey);
                    return;
                }

                showEmailDialog();
                return;
            }

            // For other stores, the combination's SKU is fetched whether or not it is available;
            // availability is only logged. A missing combination or SKU ends the method without a
            // request or a dialog.
            StoreProductData.Variation_combination combination =
                    (StoreProductData.Variation_combination) ((StoreProductData) storeData.getData()).getVariationCombinations().get(variationKey);

            String foundSku = combination != null ? combination.getSku() : null;
            boolean isAvailable = combination != null && combination.isAvailable();

            LOG.debug(
                    Level.INFO.toString(),
                    "Found SKU: " + (foundSku != null ? foundSku : "No SKU found")
            );
            LOG.debug(
                    Level.INFO.toString(),
                    "Is Available: " + isAvailable
            );

            if (foundSku != null) {
                fetchProductData(foundSku);
            }
            return;
        }

        // Var models are used only when no combination map exists. The availability string
        // defaults to OUT_OF_STOCK just for the log line; it does not stop the fetch.
        if (((StoreProductData) storeData.getData()).getVarModels() != null &&
                ((StoreProductData) storeData.getData()).getVarModels().size() > 0) {
            try {
                StoreProductData.VarModel varModel =
                        (StoreProductData.VarModel) ((StoreProductData) storeData.getData()).getVarModels().get(variationKey);

                String skuCode = varModel != null ? varModel.getSku() : null;

                if (varModel != null) {
                    String availability = varModel.getAvailability() != null ? varModel.getAvailability() : "OUT_OF_STOCK";

                    LOG.debug(
                            Level.INFO.toString(),
                            "Found SKU: " + (skuCode != null ? skuCode : "No SKU found")
                    );
                    LOG.debug(
                            Level.INFO.toString(),
                            "Availability Status: " + availability
                    );

                    if (skuCode != null) {
                        fetchProductData(skuCode);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        // KR reaches this point only without combination or model maps, and asks the server by
        // option value using the pipe-joined key.
        if (storeCode.equalsIgnoreCase("KR")) {
            fetchOptionValueData(variationKey);
            return;
        }

        // Last map tried. A key that is absent from it ends the method silently.
        if (((StoreProductData) storeData.getData()).getVariationSkus() != null &&
                ((StoreProductData) storeData.getData()).getVariationSkus().size() > 0) {
            String sku = (String) ((StoreProductData) storeData.getData()).getVariationSkus().get(variationKey);

            LOG.debug(
                    Level.INFO.toString(),
                    "Found SKU: " + (sku != null ? sku : "No SKU found")
            );

            if (sku != null) {
                // The current picks become the "selected_variations" payload; the two fields
                // then share one object, so later picks are sent with the next request.
                selectedVariations = selectedOptions;
                fetchProductData(sku);
            }
        }
    }



    /**
     * Launches whatever screen buildSizeChartIntent chose; a null chart still opens the plain web
     * view, with no url extra.
     */
    public final void openSizeChart(Object sizeChart, View view) {
        Intent intent = buildSizeChartIntent(sizeChart);
        context.startActivity(intent);
    }

    /**
     * Picks the size chart screen in priority order. Non-empty html opens the data view with that
     * html. A url together with table data opens the data view with a fixed built-in page. A
     * non-blank url opens the web view. Anything else returns the web view intent without a url.
     */
    private Intent buildSizeChartIntent(Object sizeChart) {
        Intent intent = new Intent(context, WebDetailView.class);
        if (sizeChart == null) {
            return intent;
        }
        if (sizeChart instanceof Sizecharturl) {
            Sizecharturl sizecharturl_old = (Sizecharturl) sizeChart;
            if (sizecharturl_old.getHtml() != null && !sizecharturl_old.getHtml().isEmpty()) {
                Intent dataIntent = new Intent(context, WebDetailDataView.class);
                dataIntent.putExtra("product.data", sizecharturl_old.getHtml());
                return dataIntent;
            } else if (sizecharturl_old.getUrl() != null && sizecharturl_old.getSizeChart() != null && sizecharturl_old.getSizeChart().getRows() != null) {
                Intent dataIntent = new Intent(context, WebDetailDataView.class);
                // The page is a fixed HTML document. The chart's rows are only checked for
                // presence and are not rendered into it.
                dataIntent.putExtra("product.data", "<!DOCTYPE html><html><head><style>table{border-collapse:collapse;width:80%;border:1px solid #dee2e6}td,th{text-align:left;padding:8px}tr:nth-child(even){background-color:#f2f2f2}</style></head><body><div style=\"display:block\" aria-modal=\"true\" role=\"dialog\"><div role=\"document\"><div style=\"\"><div style=\"width:100%;background:#dee2e6\"><h3 style=\"color:#000;padding:5px;display:inline-block;text-size:15px\">Size Chart</h3></div><div><div style=\"display:block\"><h1>Size guide</h1><p>Find out which size you are across different countries with our handy conversion guide. It\u2019s best to use this as a rule of thumb, since sizes and measurements can vary from brand to brand.</p><p style=\"background:#000;color:#fff;padding:10px;display:inline-block\"><b>Body Measurements</b></p><table style=\"display:table\"><thead style=\"border-bottom:2px solid #dee2e6\"><tr class=\"col-3\"><th>UK</th><th>EU</th><th class=\"col-heading\">Foot Length</th></tr></thead><tbody><tr class=\"col-3\"><td class=\"col-heading\" ccolspan=\"1\">3</td><td class=\"col-heading\" ccolspan=\"1\">35.5</td><td class=\"col-heading\" ccolspan=\"1\">22.34</td></tr><tr class=\"col-3\"><td class=\"col-heading\" ccolspan=\"1\">3.5</td><td class=\"col-heading\" ccolspan=\"1\">36</td><td class=\"col-heading\" ccolspan=\"1\">22.65</td></tr><tr class=\"col-3\"><td class=\"col-heading\" ccolspan=\"1\">4</td><td class=\"col-heading\" ccolspan=\"1\">37</td><td class=\"col-heading\" ccolspan=\"1\">23.3</td></tr><tr class=\"col-3\"><td class=\"col-heading\" ccolspan=\"1\">4.5</td><td class=\"col-heading\" ccolspan=\"1\">37.5</td><td class=\"col-heading\" ccolspan=\"1\">23.62</td></tr><tr class=\"col-3\"><td class=\"col-heading\" ccolspan=\"1\">5</td><td class=\"col-heading\" ccolspan=\"1\">38</td><td class=\"col-heading\" ccolspan=\"1\">23.94</td></tr><tr class=\"col-3\"><td class=\"col-heading\" ccolspan=\"1\">5.5</td><td class=\"col-heading\" ccolspan=\"1\">38.5</td><td class=\"col-heading\" ccolspan=\"1\">24.24</td></tr><tr class=\"col-3\"><td class=\"col-heading\" ccolspan=\"1\">6</td><td class=\"col-heading\" ccolspan=\"1\">39</td><td class=\"col-heading\" ccolspan=\"1\">24.54</td></tr><tr class=\"col-3\"><td class=\"col-heading\" ccolspan=\"1\">6.5</td><td class=\"col-heading\" ccolspan=\"1\">40</td><td class=\"col-heading\" ccolspan=\"1\">25.17</td></tr><tr class=\"col-3\"><td class=\"col-heading\" ccolspan=\"1\">7</td><td class=\"col-heading\" ccolspan=\"1\">41</td><td class=\"col-heading\" ccolspan=\"1\">25.76</td></tr><tr class=\"col-3\"><td class=\"col-heading\" ccolspan=\"1\">7.5</td><td class=\"col-heading\" ccolspan=\"1\">42</td><td class=\"col-heading\" ccolspan=\"1\">26.37</td></tr></tbody></table><p style=\"background:#000;color:#fff;padding:10px;display:inline-block\"><b>Size Conversions</b></p><table style=\"display:table\"><thead style=\"border-bottom:2px solid #dee2e6\"><tr class=\"col-5\"><th class=\"col-heading\">UK</th><th class=\"col-heading\">EU</th><th class=\"col-heading\">FR</th><th class=\"col-heading\">IT</th><th class=\"col-heading\">US</th></tr></thead><tbody><tr class=\"col-5\"><td class=\"col-heading\" ccolspan=\"1\">3</td><td class=\"col-heading\" ccolspan=\"1\">35.5</td><td class=\"col-heading\" ccolspan=\"1\">35.5</td><td class=\"col-heading\" ccolspan=\"1\">35.5</td><td class=\"col-heading\" ccolspan=\"1\">5.5</td></tr><tr class=\"col-5\"><td class=\"col-heading\" ccolspan=\"1\">3.5</td><td class=\"col-heading\" ccolspan=\"1\">36</td><td class=\"col-heading\" ccolspan=\"1\">36</td><td class=\"col-heading\" ccolspan=\"1\">36</td><td class=\"col-heading\" ccolspan=\"1\">6</td></tr><tr class=\"col-5\"><td class=\"col-heading\" ccolspan=\"1\">4</td><td class=\"col-heading\" ccolspan=\"1\">37</td><td class=\"col-heading\" ccolspan=\"1\">37</td><td class=\"col-heading\" ccolspan=\"1\">37</td><td class=\"col-heading\" ccolspan=\"1\">6.5</td></tr><tr class=\"col-5\"><td class=\"col-heading\" ccolspan=\"1\">4.5</td><td class=\"col-heading\" ccolspan=\"1\">37.5</td><td class=\"col-heading\" ccolspan=\"1\">37.5</td><td class=\"col-heading\" ccolspan=\"1\">37.5</td><td class=\"col-heading\" ccolspan=\"1\">7</td></tr><tr class=\"col-5\"><td class=\"col-heading\" ccolspan=\"1\">5</td><td class=\"col-heading\" ccolspan=\"1\">38</td><td class=\"col-heading\" ccolspan=\"1\">38</td><td class=\"col-heading\" ccolspan=\"1\">38</td><td class=\"col-heading\" ccolspan=\"1\">7.5</td></tr><tr class=\"col-5\"><td class=\"col-heading\" ccolspan=\"1\">5.5</td><td class=\"col-heading\" ccolspan=\"1\">38.5</td><td class=\"col-heading\" ccolspan=\"1\">38.5</td><td class=\"col-heading\" ccolspan=\"1\">38.5</td><td class=\"col-heading\" ccolspan=\"1\">8</td></tr><tr class=\"col-5\"><td class=\"col-heading\" ccolspan=\"1\">6</td><td class=\"col-heading\" ccolspan=\"1\">39</td><td class=\"col-heading\" ccolspan=\"1\">39</td><td class=\"col-heading\" ccolspan=\"1\">39</td><td class=\"col-heading\" ccolspan=\"1\">8.5</td></tr><tr class=\"col-5\"><td class=\"col-heading\" ccolspan=\"1\">6.5</td><td class=\"col-heading\" ccolspan=\"1\">40</td><td class=\"col-heading\" ccolspan=\"1\">40</td><td class=\"col-heading\" ccolspan=\"1\">40</td><td class=\"col-heading\" ccolspan=\"1\">9</td></tr><tr class=\"col-5\"><td class=\"col-heading\" ccolspan=\"1\">7</td><td class=\"col-heading\" ccolspan=\"1\">41</td><td class=\"col-heading\" ccolspan=\"1\">41</td><td class=\"col-heading\" ccolspan=\"1\">41</td><td class=\"col-heading\" ccolspan=\"1\">9.5</td></tr><tr><td ccolspan=\"1\">7.5</td><td ccolspan=\"1\">42</td><td ccolspan=\"1\">42</td><td ccolspan=\"1\">42</td><td ccolspan=\"1\">10</td></tr></tbody></table><div><img src=\"https://img01.ztat.net/size-guide/figurines/cf9c82ccdc09936fcfed4d50a0eaeef85f78e10f.jpeg?imwidth=500\"><br></div><p><strong>Foot Length</strong></p><p>Measure from the tip of your longest toe to the back of your heel</p><br></div></div></div></div></div></body></html>");
                return dataIntent;
            } else if (sizecharturl_old.getUrl() != null && !sizecharturl_old.getUrl().trim().isEmpty()) {
                intent.putExtra("web.url.full", !sizecharturl_old.getUrl().startsWith("https://") ? (storeCode.equalsIgnoreCase("UK") ? "https://www.amazon.co.uk" : "https://www.amazon.com") + sizecharturl_old.getUrl() : sizecharturl_old.getUrl());
                return intent;
            }
        } else if (sizeChart instanceof com.telsavio.api.model.detail.Sizecharturl) {
            com.telsavio.api.model.detail.Sizecharturl sizecharturl_new = (com.telsavio.api.model.detail.Sizecharturl) sizeChart;
            if (sizecharturl_new.getHtml() != null && !sizecharturl_new.getHtml().isEmpty()) {
                Intent dataIntent = new Intent(context, WebDetailDataView.class);
                dataIntent.putExtra("product.data", sizecharturl_new.getHtml());
                return dataIntent;
            } else if (sizecharturl_new.getUrl() != null && sizecharturl_new.getEnableSizeChart() != null && sizecharturl_new.getEnableSizeChart().getBodyMeasurementTable() != null) {
                Intent dataIntent = new Intent(context, WebDetailDataView.class);
                // Same fixed page as for the older chart model; the body measurement table is only
                // checked for presence.
                dataIntent.putExtra("product.data", "<!DOCTYPE html><html><head><style>table{border-collapse:collapse;width:80%;border:1px solid #dee2e6}td,th{text-align:left;padding:8px}tr:nth-child(even){background-color:#f2f2f2}</style></head><body><div style=\"display:block\" aria-modal=\"true\" role=\"dialog\"><div role=\"document\"><div style=\"\"><div style=\"width:100%;background:#dee2e6\"><h3 style=\"color:#000;padding:5px;display:inline-block;text-size:15px\">Size Chart</h3></div><div><div style=\"display:block\"><h1>Size guide</h1><p>Find out which size you are across different countries with our handy conversion guide. It\u2019s best to use this as a rule of thumb, since sizes and measurements can vary from brand to brand.</p><p style=\"background:#000;color:#fff;padding:10px;display:inline-block\"><b>Body Measurements</b></p><table style=\"display:table\"><thead style=\"border-bottom:2px solid #dee2e6\"><tr class=\"col-3\"><th>UK</th><th>EU</th><th class=\"col-heading\">Foot Length</th></tr></thead><tbody><tr class=\"col-3\"><td class=\"col-heading\" ccolspan=\"1\">3</td><td class=\"col-heading\" ccolspan=\"1\">35.5</td><td class=\"col-heading\" ccolspan=\"1\">22.34</td></tr><tr class=\"col-3\"><td class=\"col-heading\" ccolspan=\"1\">3.5</td><td class=\"col-heading\" ccolspan=\"1\">36</td><td class=\"col-heading\" ccolspan=\"1\">22.65</td></tr><tr class=\"col-3\"><td class=\"col-heading\" ccolspan=\"1\">4</td><td class=\"col-heading\" ccolspan=\"1\">37</td><td class=\"col-heading\" ccolspan=\"1\">23.3</td></tr><tr class=\"col-3\"><td class=\"col-heading\" ccolspan=\"1\">4.5</td><td class=\"col-heading\" ccolspan=\"1\">37.5</td><td class=\"col-heading\" ccolspan=\"1\">23.62</td></tr><tr class=\"col-3\"><td class=\"col-heading\" ccolspan=\"1\">5</td><td class=\"col-heading\" ccolspan=\"1\">38</td><td class=\"col-heading\" ccolspan=\"1\">23.94</td></tr><tr class=\"col-3\"><td class=\"col-heading\" ccolspan=\"1\">5.5</td><td class=\"col-heading\" ccolspan=\"1\">38.5</td><td class=\"col-heading\" ccolspan=\"1\">24.24</td></tr><tr class=\"col-3\"><td class=\"col-heading\" ccolspan=\"1\">6</td><td class=\"col-heading\" ccolspan=\"1\">39</td><td class=\"col-heading\" ccolspan=\"1\">24.54</td></tr><tr class=\"col-3\"><td class=\"col-heading\" ccolspan=\"1\">6.5</td><td class=\"col-heading\" ccolspan=\"1\">40</td><td class=\"col-heading\" ccolspan=\"1\">25.17</td></tr><tr class=\"col-3\"><td class=\"col-heading\" ccolspan=\"1\">7</td><td class=\"col-heading\" ccolspan=\"1\">41</td><td class=\"col-heading\" ccolspan=\"1\">25.76</td></tr><tr class=\"col-3\"><td class=\"col-heading\" ccolspan=\"1\">7.5</td><td class=\"col-heading\" ccolspan=\"1\">42</td><td class=\"col-heading\" ccolspan=\"1\">26.37</td></tr></tbody></table><p style=\"background:#000;color:#fff;padding:10px;display:inline-block\"><b>Size Conversions</b></p><table style=\"display:table\"><thead style=\"border-bottom:2px solid #dee2e6\"><tr class=\"col-5\"><th class=\"col-heading\">UK</th><th class=\"col-heading\">EU</th><th class=\"col-heading\">FR</th><th class=\"col-heading\">IT</th><th class=\"col-heading\">US</th></tr></thead><tbody><tr class=\"col-5\"><td class=\"col-heading\" ccolspan=\"1\">3</td><td class=\"col-heading\" ccolspan=\"1\">35.5</td><td class=\"col-heading\" ccolspan=\"1\">35.5</td><td class=\"col-heading\" ccolspan=\"1\">35.5</td><td class=\"col-heading\" ccolspan=\"1\">5.5</td></tr><tr class=\"col-5\"><td class=\"col-heading\" ccolspan=\"1\">3.5</td><td class=\"col-heading\" ccolspan=\"1\">36</td><td class=\"col-heading\" ccolspan=\"1\">36</td><td class=\"col-heading\" ccolspan=\"1\">36</td><td class=\"col-heading\" ccolspan=\"1\">6</td></tr><tr class=\"col-5\"><td class=\"col-heading\" ccolspan=\"1\">4</td><td class=\"col-heading\" ccolspan=\"1\">37</td><td class=\"col-heading\" ccolspan=\"1\">37</td><td class=\"col-heading\" ccolspan=\"1\">37</td><td class=\"col-heading\" ccolspan=\"1\">6.5</td></tr><tr class=\"col-5\"><td class=\"col-heading\" ccolspan=\"1\">4.5</td><td class=\"col-heading\" ccolspan=\"1\">37.5</td><td class=\"col-heading\" ccolspan=\"1\">37.5</td><td class=\"col-heading\" ccolspan=\"1\">37.5</td><td class=\"col-heading\" ccolspan=\"1\">7</td></tr><tr class=\"col-5\"><td class=\"col-heading\" ccolspan=\"1\">5</td><td class=\"col-heading\" ccolspan=\"1\">38</td><td class=\"col-heading\" ccolspan=\"1\">38</td><td class=\"col-heading\" ccolspan=\"1\">38</td><td class=\"col-heading\" ccolspan=\"1\">7.5</td></tr><tr class=\"col-5\"><td class=\"col-heading\" ccolspan=\"1\">5.5</td><td class=\"col-heading\" ccolspan=\"1\">38.5</td><td class=\"col-heading\" ccolspan=\"1\">38.5</td><td class=\"col-heading\" ccolspan=\"1\">38.5</td><td class=\"col-heading\" ccolspan=\"1\">8</td></tr><tr class=\"col-5\"><td class=\"col-heading\" ccolspan=\"1\">6</td><td class=\"col-heading\" ccolspan=\"1\">39</td><td class=\"col-heading\" ccolspan=\"1\">39</td><td class=\"col-heading\" ccolspan=\"1\">39</td><td class=\"col-heading\" ccolspan=\"1\">8.5</td></tr><tr class=\"col-5\"><td class=\"col-heading\" ccolspan=\"1\">6.5</td><td class=\"col-heading\" ccolspan=\"1\">40</td><td class=\"col-heading\" ccolspan=\"1\">40</td><td class=\"col-heading\" ccolspan=\"1\">40</td><td class=\"col-heading\" ccolspan=\"1\">9</td></tr><tr class=\"col-5\"><td class=\"col-heading\" ccolspan=\"1\">7</td><td class=\"col-heading\" ccolspan=\"1\">41</td><td class=\"col-heading\" ccolspan=\"1\">41</td><td class=\"col-heading\" ccolspan=\"1\">41</td><td class=\"col-heading\" ccolspan=\"1\">9.5</td></tr><tr><td ccolspan=\"1\">7.5</td><td ccolspan=\"1\">42</td><td ccolspan=\"1\">42</td><td ccolspan=\"1\">42</td><td ccolspan=\"1\">10</td></tr></tbody></table><div><img src=\"https://img01.ztat.net/size-guide/figurines/cf9c82ccdc09936fcfed4d50a0eaeef85f78e10f.jpeg?imwidth=500\"><br></div><p><strong>Foot Length</strong></p><p>Measure from the tip of your longest toe to the back of your heel</p><br></div></div></div></div></div></body></html>");
                return dataIntent;
            } else if (sizecharturl_new.getUrl() != null && !sizecharturl_new.getUrl().trim().isEmpty()) {
                intent.putExtra("web.url.full", !sizecharturl_new.getUrl().startsWith("https://") ? (storeCode.equalsIgnoreCase("UK") ? "https://www.amazon.co.uk" : "https://www.amazon.com") + sizecharturl_new.getUrl() : sizecharturl_new.getUrl());
                return intent;
            }
        }
        return intent;
    }

    /**
     * Posts a notify-me request under request code 1000060, with the loading indicator on, for the
     * loaded product. It sends its first image, the product id given to the constructor, the asin
     * as SKU, and the seller store. An empty image list throws before execute, so nothing is sent
     * and the error is only logged.
     */
    public void submitNotifyMe(String email) {
        try {
            serviceRequest = new RequestedServiceDataModel(context, this);

            BaseRequestData requestData = new BaseRequestData();
            requestData.setRequestCode(1000060);
            requestData.setLoading(true);
            serviceRequest.setRequestData(requestData);
            serviceRequest.setPath(com.app.mazade.ubuy.utils.Utils.getBaseUrl(context) + "notifyme");
            serviceRequest.addParam("user_id", PreferenceConnector.getUserId(context));
            serviceRequest.addParam("product_name", ((StoreProductData) storeData.getData()).getProductName());
            serviceRequest.addParam("product_image", ((StoreProductData) storeData.getData()).getImages().get(0));
            serviceRequest.addParam("product_id", productId);
            serviceRequest.addParam("product_sku", ((StoreProductData) storeData.getData()).getAsin());
            serviceRequest.addParam("reason", "Out of stock");
            serviceRequest.addParam("customer_email", email);
            // The seller store comes from the detail activity when the context is one; otherwise
            // storeCode is used.
            serviceRequest.addParam("seller_store", context instanceof ProductDetailAmazonActivity ? ((ProductDetailAmazonActivity) context).sellerStore : storeCode);

            serviceRequest.setResponseType(new TypeToken<BaseData<Object>>() {
            }.getType());
            serviceRequest.execute();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Routes replies by request code: detail fetches update the screen and the fragment, and
     * notify-me replies record the subscription. Other codes are ignored.
     */
    @Override
    public void onSuccess(BaseResponseData response, BaseRequestData requestData) {
        switch (requestData.getRequestCode()) {
            case 10000158:
                productData = (BaseData) response;
                try {

                    // Resets quantity to 1 for the newly loaded variant.
                    if (productData.getData() != null && quantity != null) {
                        quantity.setText("1");
                    }
                    // If the vehicle detail form was open and ticked, it switches to the skip
                    // option, hides the form and empties every field, so details typed for one
                    // variant are not kept for the next.
                    if (vehicleDetailLayout != null && vehicleDetailLayout.getVisibility() == View.VISIBLE && cbVehicleDetail != null &&
                            cbVehicleFitSkip != null && cbVehicleDetail.isChecked()) {
                        cbVehicleDetail.setChecked(false);
                        cbVehicleFitSkip.setChecked(true);
                        vehicleDetailLayout.setVisibility(View.GONE);

                        etName.getText().clear();
                        etYear.getText().clear();
                        etModel.getText().clear();
                        etMakes.getText().clear();
                        etEngine.getText().clear();
                        etTrim.getText().clear();
                        etOther.getText().clear();
                    }
                    // A reply without data shows the server message and returns before the
                    // fragment is told and before successcount grows.
                    if (productData.getData() == null) {
                        Toast.makeText(context, productData.getMessage(), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        double tempPrice = ((StoreProductData) productData.getData()).getPriceDetail().getPrice().getValue();
                        double tempPrice1 = ((StoreProductData) productData.getData()).getPriceDetail().getSpecialPrice().getValue();

                        // Rounds both prices up to whole units before they are shown. Example:
                        // 19.01 becomes 20.0 and 19.0 stays 19.0.
                        double p = Math.ceil(tempPrice);
                        double p1 = Math.ceil(tempPrice1);

                        ((StoreProductData) productData.getData()).getPriceDetail().getPrice().setValue(p);
                        ((StoreProductData) productData.getData()).getPriceDetail().getSpecialPrice().setValue(p1);
                        ((StoreProductData) productData.getData()).setCurrencyCode(PreferenceConnector.readString(context, "currency_code", ""));
                        // Same rule as rebuildView: the special price when above zero, else the
                        // regular price. The value is passed to the plan screen.
                        if (((StoreProductData) productData.getData()).getPriceDetail() != null) {
                            if (((StoreProductData) productData.getData()).getPriceDetail().getSpecialPrice() != null && ((StoreProductData) productData.getData()).getPriceDetail().getSpecialPrice().getValue() > 0) {
                                warrantyPrice = String.valueOf(((StoreProductData) productData.getData()).getPriceDetail().getSpecialPrice().getValue());
                            } else {
                                warrantyPrice = String.valueOf(((StoreProductData) productData.getData()).getPriceDetail().getPrice().getValue());
                            }

                        }
                        warrantyLayout = rootView.findViewById(R.id.ll_warranty_plna);
                        if (((StoreProductData) storeData.getData()).getWarrantyAvailable() != null) {
                            warrantyFlag = ((StoreProductData) productData.getData()).getWarrantyAvailable();
                            // The layout is shown when the reply says yes, the loaded product is
                            // not restricted, and exceedsMaxCost is false. When the cost is
                            // exceeded, the visibility stays as it was.
                            if (warrantyFlag.equalsIgnoreCase("yes") && (!((StoreProductData) storeData.getData()).isRestricted())) {
                                if (!(exceedsMaxCost())) {
                                    warrantyLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                warrantyLayout.setVisibility(View.GONE);
                                PreferenceConnector.warrantySelected = false;
                                PreferenceConnector.warrantyAdded = false;
                                PreferenceConnector.warrantyApplied = false;
                                PreferenceConnector.warrantyPlanId = "";
                                PreferenceConnector.warrantyPlanName = "";
                                PreferenceConnector.warrantyPlanPosition = 0;
                                PreferenceConnector.warrantyPlanPrice = 0.0;
                            }
                        } else {
                            warrantyLayout.setVisibility(View.GONE);
                            PreferenceConnector.warrantySelected = false;
                            PreferenceConnector.warrantyAdded = false;
                            PreferenceConnector.warrantyApplied = false;
                            PreferenceConnector.warrantyPlanId = "";
                            PreferenceConnector.warrantyPlanName = "";
                            PreferenceConnector.warrantyPlanPosition = 0;
                            PreferenceConnector.warrantyPlanPrice = 0.0;
                        }

                        // Video entries whose url contains .mp4 or .m3u8 are appended to the image
                        // list as video items, with the preview used for both thumb and full.
                        // Other videos are skipped.
                        if (((StoreProductData) productData.getData()).getProductVideos() != null && ((StoreProductData) productData.getData()).getProductVideos().size() > 0) {
                            for (int index = 0; index < ((StoreProductData) productData.getData()).getProductVideos().size(); index++) {
                                ImageData imageData = new ImageData();
                                StoreProductData.Product_videos video = (StoreProductData.Product_videos) ((StoreProductData) productData.getData()).getProductVideos().get(index);
                                if (video.getVideoUrl().contains(".mp4") || video.getVideoUrl().contains(".m3u8")) {
                                    imageData.thumb = video.getVideoPreview();
                                    imageData.full = video.getVideoPreview();
                                    imageData.is_video = true;
                                    imageData.video = video.getVideoUrl();
                                    ((StoreProductData) productData.getData()).getImages().add(imageData);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // An error while updating is only printed; the fragment is still given
                    // productData below.
                    e.printStackTrace();
                }
                ((OnProductSelectedObject) fragment).onProductSelected(productData, null);
                // The count is compared before it is incremented, so refresh and flag reset happen
                // from the third data response onward.
                if (successcount >= 2) {
                    fragment.refreshDetails();
                    ProductDetailAmazonActivity.isVariationLoading = false;
                }
                successcount++;
                return;
            case 1000060:
                // Shows the server message and records the product as notified for this user and
                // store code. It then hands the fragment the originally loaded product again, not
                // the last fetched variant.
                MyToast.show(context, response.getMessage(), false);
                DatabaseHelper.getInstance(context).addNotifiedProduct(((StoreProductData) storeData.getData()).getAsin(), PreferenceConnector.getUserId(context), storeCode);
                ((OnProductSelectedObject) fragment).onProductSelected(storeData, null);
                return;

            default:
                return;

        }
    }

    /**
     * Hides the progress bar stored at the index equal to the request code.
     */
    @Override
    public void onSuccess(String response, BaseRequestData requestData) {
        ((TransparentProgressBar) progressBars.get(requestData.getRequestCode())).hide();
    }

    /**
     * Shows the message only for detail fetches. The variation loading flag is not cleared here,
     * so a failed fetch leaves it as it was.
     */
    @Override
    public void onFailure(String message, BaseRequestData requestData) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (requestData.getRequestCode() == 10000158) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onNoNetwork(String message, BaseRequestData requestData) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Binds the size chart link, underlines it, and sets its visibility and click action for the
     * given chart. It does nothing when the view has no size chart link.
     */
    public void bindSizeChart(View view, Object sizeChart) {
        size_chart = view.findViewById(R.id.size_chart);
        if (size_chart == null) return;
        size_chart.setPaintFlags(size_chart.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        updateSizeChartVisibility(sizeChart);
        size_chart.setOnClickListener(v -> openSizeChart(sizeChart, v));
    }

    /**
     * Resets the option area and rebinds every view this class uses, then sets up the warranty
     * block from storeData. It rebuilds the option rows and applies the restricted state. Call it
     * before anything that touches the bound views.
     */
    public void rebuildView() {
        container.removeAllViews();
        this.progressBars = new ArrayList();
        if (Constants.isSwitchedStore) {
            storeCode = Constants.switchedStoreCode;
        } else {
            storeCode = PreferenceConnector.getStoreCode(context);
        }
        // Same price rule as onSuccess, but read from the originally loaded product.
        if (((StoreProductData) storeData.getData()).getPriceDetail() != null) {
            if (((StoreProductData) storeData.getData()).getPriceDetail().getSpecialPrice() != null && ((StoreProductData) storeData.getData()).getPriceDetail().getSpecialPrice().getValue() > 0) {
                warrantyPrice = String.valueOf(((StoreProductData) storeData.getData()).getPriceDetail().getSpecialPrice().getValue());
            } else {
                warrantyPrice = String.valueOf(((StoreProductData) storeData.getData()).getPriceDetail().getPrice().getValue());
            }

        }
        warranty_plna = rootView.findViewById(R.id.btn_warranty_plan);
        none_btn = rootView.findViewById(R.id.btn_none);
        warrantyLayout = rootView.findViewById(R.id.ll_warranty_plna);
        vechicle_layout = rootView.findViewById(R.id.Vechicle_layout);
        vehicleDetailLayout = rootView.findViewById(R.id.llVehicleDetail);
        etName = rootView.findViewById(R.id.etName);
        etYear = rootView.findViewById(R.id.etYear);
        etModel = rootView.findViewById(R.id.etModel);
        etMakes = rootView.findViewById(R.id.etMakes);
        etEngine = rootView.findViewById(R.id.etEngine);
        etTrim = rootView.findViewById(R.id.etTrim);
        etOther = rootView.findViewById(R.id.etOther);
        quantity = rootView.findViewById(R.id.qty);
        product_restricat = rootView.findViewById(R.id.product_restricat);
        order_now = rootView.findViewById(R.id.order_now);
        // Both boxes are looked up inside the vehicle layout, so a missing vehicle layout throws
        // here.
        cbVehicleDetail = vechicle_layout.findViewById(R.id.cbVehicleDetail);
        cbVehicleFitSkip = vechicle_layout.findViewById(R.id.cbVehicleFitSkip);
        if (((StoreProductData) storeData.getData()).getWarrantyAvailable() != null) {
            warrantyFlag = ((StoreProductData) storeData.getData()).getWarrantyAvailable();
            // Unlike onSuccess, there is no exceedsMaxCost check here. The click listeners are
            // attached only on this branch, so a hidden block keeps no handlers from this call.
            if (warrantyFlag.equalsIgnoreCase("yes") && (!((StoreProductData) storeData.getData()).isRestricted())) {
                warrantyLayout.setVisibility(View.VISIBLE);
                Drawable right = null;
                if (this.context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    right = ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.left_arrow, null);
                } else {
                    right = ContextCompat.getDrawable(this.context, R.drawable.right_arrow);
                }
                Objects.requireNonNull(right);
                right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
                warranty_plna.setCompoundDrawablesRelative(null, null, right, null);
                none_btn.setOnClickListener(v -> onWarrantyNoneClick(v));
                warranty_plna.setOnClickListener(v -> openWarrantyPlan(v));
            } else {
                warrantyLayout.setVisibility(View.GONE);

                PreferenceConnector.warrantySelected = false;
                PreferenceConnector.warrantyAdded = false;
                PreferenceConnector.warrantyApplied = false;
                PreferenceConnector.warrantyPlanId = "";
                PreferenceConnector.warrantyPlanName = "";
                PreferenceConnector.warrantyPlanPosition = 0;
                PreferenceConnector.warrantyPlanPrice = 0.0;

            }
        } else {
            warrantyLayout.setVisibility(View.GONE);

            PreferenceConnector.warrantySelected = false;
            PreferenceConnector.warrantyAdded = false;
            PreferenceConnector.warrantyApplied = false;
            PreferenceConnector.warrantyPlanId = "";
            PreferenceConnector.warrantyPlanName = "";
            PreferenceConnector.warrantyPlanPosition = 0;
            PreferenceConnector.warrantyPlanPrice = 0.0;

        }
        // The same guard as in the constructor; buildOptionRows repeats these checks itself.
        if (((StoreProductData) storeData.getData()).getVariations() != null && ((StoreProductData) storeData.getData()).getVariations().size() > 0
                && !((StoreProductData) storeData.getData()).isRestricted()) {
            buildOptionRows(false, container);
        }

        // Runs last, so for a restricted product it hides the warranty layout even if it was just
        // shown.
        showUnavailableState();
    }

    /**
     * Heading to the last tapped position, written on each tap; nothing in this class reads it
     * back.
     */
    public final Map selectedPositions = new HashMap<>();

    /**
     * Works only with DynamicAdapterJava. It marks the position, scrolls to it and rebinds every
     * chip so the old selection is redrawn.
     */
    public final void scrollAdapterTo(RecyclerView recyclerView, int position) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof DynamicAdapterJava) {
            ((DynamicAdapterJava) adapter).setSelectedPosition(position);
            recyclerView.scrollToPosition(position);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles a chip tap by finding the row it belongs to and the matching variation. It then
     * updates the selection state for the store type and starts a fetch. Taps outside a tagged
     * RecyclerView, or with a position beyond the option list, are ignored.
     */
    @Override
    public void onVariationSelected(int itemPosition, int position, View itemView) {
        View currentView = itemView != null ? (View) itemView.getParent() : null;

        // Walks up the parent chain because the tapped view can sit several levels inside the row;
        // the row's tag holds its heading.
        while (currentView != null && !(currentView instanceof RecyclerView)) {
            currentView = (View) currentView.getParent();
        }

        if (!(currentView instanceof RecyclerView)) {
            return;
        }

        RecyclerView selectedRecyclerView = (RecyclerView) currentView;
        NameAsinData nameAsinData = null;
        int headingIndex = 0;
        String varitionHeading = (String) selectedRecyclerView.getTag();

        if (varitionHeading == null) {
            return;
        }

        selectedPositions.put(varitionHeading, position);

        // Finds the variation whose heading matches the row tag, stopping at the first match. Used
        // store types compare the English heading first and then the shown heading, matching how
        // buildOptionRows tags their rows.
        for (int i = 0; i < ((StoreProductData) storeData.getData()).getVariations().size(); i++) {
            if ((storeCode.equalsIgnoreCase("US") && Constants.storeType.equalsIgnoreCase("used")) || (storeCode.equalsIgnoreCase("UK") && Constants.storeType.equalsIgnoreCase("useduk")) || (storeCode.equalsIgnoreCase("DE") && Constants.storeType.equalsIgnoreCase("usedde"))) {
                if (varitionHeading.equalsIgnoreCase(((NameAsinData) ((StoreProductData) storeData.getData()).getVariations().get(i)).en_heading)) {
                    nameAsinData = (NameAsinData) ((StoreProductData) storeData.getData()).getVariations().get(i);
                    headingIndex = i;
                    break;
                }
            }
            if (varitionHeading.equalsIgnoreCase(((NameAsinData) ((StoreProductData) storeData.getData()).getVariations().get(i)).heading)) {
                nameAsinData = (NameAsinData) ((StoreProductData) storeData.getData()).getVariations().get(i);
                headingIndex = i;
                break;
            }
        }

        if (nameAsinData == null || position >= nameAsinData.getOptions().size()) {
            return;
        }

        try {
            // These store codes choose among the branches below; any other code goes to the final
            // else.
            if (storeCode.equalsIgnoreCase("US") || storeCode.equalsIgnoreCase("UK") || storeCode.equalsIgnoreCase("JP") || storeCode.equalsIgnoreCase("DE") || storeCode.equalsIgnoreCase("TR") || storeCode.equalsIgnoreCase("HK") || storeCode.equalsIgnoreCase("CH") || storeCode.equalsIgnoreCase("KR") || storeCode.equalsIgnoreCase("IN")) {
                // Key-based stores keep picks in selectedOptions, with product_id for infl and
                // option_id otherwise, and let resolveVariationSku find the variant.
                if (storeCode.equalsIgnoreCase("KR") || (storeCode.equalsIgnoreCase("IN") && Constants.storeType.equalsIgnoreCase("infl")) || (storeCode.equalsIgnoreCase("US") && Constants.storeType.equalsIgnoreCase("mart")) || (storeCode.equalsIgnoreCase("US") && Constants.storeType.equalsIgnoreCase("homedepot"))) {
                    String selectedOptionId = Constants.storeType.equalsIgnoreCase("infl") ? ((NameAsinData) nameAsinData.getOptions().get(position)).product_id : ((NameAsinData) nameAsinData.getOptions().get(position)).option_id;
                    selectedOptions.put(varitionHeading, selectedOptionId);
                    if (hasSelectedOptions()) {
                        resolveVariationSku();
                    }
                } else if ((storeCode.equalsIgnoreCase("IN") && Constants.storeType.equalsIgnoreCase("inny")) || (storeCode.equalsIgnoreCase("IN") && Constants.storeType.equalsIgnoreCase("inaj")) || (storeCode.equalsIgnoreCase("US") && Constants.storeType.equalsIgnoreCase("target"))) {
                    // One record per heading, written afresh for each tap.
                    variationArray = new JSONArray();
                    // The tapped heading uses the tapped position. Every other heading uses the
                    // option flagged yes in the loaded data, which falls back to index 0 when none
                    // is flagged.
                    for (int i = 0; i < ((StoreProductData) storeData.getData()).getVariations().size(); i++) {
                        int j = i == headingIndex ? position : indexOfSelected(((NameAsinData) ((StoreProductData) storeData.getData()).getVariations().get(i)).options, "yes");
                        // Each heading gets a new record, so selectedVariations is left pointing
                        // at the last record added.
                        selectedVariations = new JSONObject();
                        if (Constants.storeType.equalsIgnoreCase("target")) {
                            selectedVariations.put("heading", ((NameAsinData) ((StoreProductData) storeData.getData()).getVariations().get(i)).en_heading);
                            selectedVariations.put("option", ((NameAsinData) ((StoreProductData) storeData.getData()).getVariations().get(i)).options.get(j).en_value);
                            selectedVariations.put("sku", ((NameAsinData) ((StoreProductData) storeData.getData()).getVariations().get(i)).options.get(j).sku);
                        } else {
                            selectedVariations.put("heading", ((NameAsinData) ((StoreProductData) storeData.getData()).getVariations().get(i)).heading);
                            selectedVariations.put("option", ((NameAsinData) ((StoreProductData) storeData.getData()).getVariations().get(i)).options.get(j).value);
                            selectedVariations.put("product_id", ((NameAsinData) ((StoreProductData) storeData.getData()).getVariations().get(i)).options.get(j).product_id);
                        }
                        variationArray.put(selectedVariations);
                    }
                    // The inny type fetches the tapped option's product_id; the other list types
                    // fetch with the parent asin.
                    if (Constants.storeType.equalsIgnoreCase("inny")) {
                        fetchProductData(((NameAsinData) ((StoreProductData) storeData.getData()).getVariations().get(headingIndex)).options.get(position).product_id);
                    } else {
                        fetchProductData(((StoreProductData) storeData.getData()).getParentAsin());
                    }
                } else if (!(storeCode.equalsIgnoreCase("TR")) && !(storeCode.equalsIgnoreCase("HK")) && !(Constants.storeType.equalsIgnoreCase("used")) && !(Constants.storeType.equalsIgnoreCase("useduk")) && !(Constants.storeType.equalsIgnoreCase("usedjp")) && !(Constants.storeType.equalsIgnoreCase("usedde")) && !(Constants.storeType.equalsIgnoreCase("cn1688")) && !(Constants.storeType.equalsIgnoreCase("hk1688")) && !(Constants.storeType.equalsIgnoreCase("fanat")) && !(Constants.storeType.equalsIgnoreCase("spequine")) && !(Constants.storeType.equalsIgnoreCase("for21")) && !(Constants.storeType.equalsIgnoreCase("staples")) && !(Constants.storeType.equalsIgnoreCase("fragrancenet"))) {
                    // One store type keeps adding heading-to-option-id pairs to the existing map.
                    // The other stores in this branch start from an empty map and send only the
                    // tapped option id.
                    if (Constants.storeType.equalsIgnoreCase("argos")) {
                        String argosSelectedOptionId = ((NameAsinData) nameAsinData.getOptions().get(position)).option_id;
                        selectedVariations.put(varitionHeading, argosSelectedOptionId);
                        fetchProductData(argosSelectedOptionId);
                        LOG.debug(Level.INFO.toString(), "Selected RecyclerView: " + varitionHeading);
                        LOG.debug(Level.INFO.toString(), "Selected Position: " + position);
                        LOG.debug(Level.INFO.toString(), "Selected Option ID: " + argosSelectedOptionId);
                    } else {
                        selectedVariations = new JSONObject();
                        String selectedOptionId = ((NameAsinData) nameAsinData.getOptions().get(position)).option_id;
                        fetchProductData(selectedOptionId);
                        LOG.debug(Level.INFO.toString(), "Selected RecyclerView: " + varitionHeading);
                        LOG.debug(Level.INFO.toString(), "Selected Position: " + position);
                        LOG.debug(Level.INFO.toString(), "Selected Option ID: " + selectedOptionId);
                    }
                } else {
                    // TR, HK and the excluded store types add the tapped heading's option id to
                    // the map, so picks build up across taps.
                    String st = ((NameAsinData) nameAsinData.getOptions().get(position)).option_id;
                    selectedVariations.put(varitionHeading, st);
                    fetchProductData(st);
                    LOG.debug(Level.INFO.toString(), "DATA OF VARIATION API: " + st);
                }
                // Cleared right after the call, so the next tap can start a fetch without waiting
                // for this response; key-based stores clear it even when no fetch was made.
                ProductDetailAmazonActivity.isVariationLoading = false;
            } else {
                // Other store codes start from an empty selection and clear the flag before
                // fetching, so the flag set by an earlier tap cannot block this request.
                selectedVariations = new JSONObject();
                ProductDetailAmazonActivity.isVariationLoading = false;
                String selectedOptionId = ((NameAsinData) nameAsinData.getOptions().get(position)).option_id;
                fetchProductData(selectedOptionId);
                LOG.debug(Level.INFO.toString(), "Selected RecyclerView: " + varitionHeading);
                LOG.debug(Level.INFO.toString(), "Selected Position: " + position);
                LOG.debug(Level.INFO.toString(), "Selected Option ID: " + selectedOptionId);
            }
            scrollAdapterTo(selectedRecyclerView, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lays the same option rows out as a wrapping grid in the given list.
     */
    @Override
    public void showVariations(LinearLayout list) {
        buildOptionRows(true, list);
    }

    /**
     * Adds a title and an option row for each variation of the loaded product, in order. It first
     * records default selections into selectedOptions. The first heading with no options stops the
     * loop, so the headings before it stay on screen and the rest are not built.
     */
    public void buildOptionRows(Boolean isFlexLayout, LinearLayout list) {
        try {
            recyclerViews = new ArrayList();
            if (((StoreProductData) storeData.getData()).getVariations() != null) {
                if (((StoreProductData) storeData.getData()).getVariations().isEmpty()) {
                    return;
                }
                if (((StoreProductData) storeData.getData()).isRestricted()) {
                    return;
                }
                recordDefaultSelections(storeData);
                for (int index = 0; index < ((StoreProductData) storeData.getData()).getVariations().size(); index++) {
                    if (((NameAsinData) ((StoreProductData) storeData.getData()).getVariations().get(index)).options.isEmpty()) {
                        return;
                    }
                    TextView textView = new TextView(this.context);
                    textView.setTextAppearance(this.context, R.style.tv_small_rotation);

                    // -1 means no default was found; option 0 is then marked selected so the
                    // adapter and later lookups see a chosen chip.
                    int defaultPosition = resolveDefaultPosition(index);
                    if (defaultPosition == -1) {
                        defaultPosition = 0;
                        ((NameAsinData) ((StoreProductData) storeData.getData()).getVariations().get(index)).options.get(0).setIsSelected("yes");
                    }
                    String heading = ((NameAsinData) ((StoreProductData) storeData.getData()).getVariations().get(index)).heading;
                    if (defaultPosition >= 0) {
                        String value = ((NameAsinData) ((StoreProductData) storeData.getData()).getVariations().get(index)).options.get(defaultPosition).value;
                        if (value != null) {
                            // The chosen value is decoded from HTML and appended to the title.
                            // Example: heading Color with value Red shows Color : Red.
                            heading += " : " + HtmlCompat.fromHtml(value, HtmlCompat.FROM_HTML_MODE_LEGACY);
                        }
                    }
                    textView.setText(heading);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
                    textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                    textView.setTextColor(ContextCompat.getColor(this.context, R.color.ubuy_black));
                    textView.setPadding((int) this.context.getResources().getDimension(R.dimen.dp_0), (int) this.context.getResources().getDimension(R.dimen._12sdp), (int) this.context.getResources().getDimension(R.dimen.dp_0), (int) this.context.getResources().getDimension(R.dimen._8sdp));


                    list.addView(textView);
                    RecyclerView recyclerView = new RecyclerView(this.context);
                    if (!isFlexLayout) {
                        recyclerView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
                    } else {
                        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this.context);
                        layoutManager.setFlexDirection(FlexDirection.ROW);
                        layoutManager.setFlexWrap(FlexWrap.WRAP);
                        layoutManager.setAlignItems(AlignItems.FLEX_START);
                        recyclerView.setLayoutManager(layoutManager);
                    }


                    DynamicAdapterJava adapter = new DynamicAdapterJava(
                            this.context,
                            this,
                            ((NameAsinData) ((StoreProductData) storeData.getData()).getVariations().get(index)).options,
                            ((NameAsinData) ((StoreProductData) storeData.getData()).getVariations().get(index)).heading,
                            ((StoreProductData) storeData.getData()).getAsin(),
                            isFlexLayout
                    );

                    recyclerView.setAdapter(adapter);
                    recyclerViews.add(recyclerView);

                    // The tag must match what onVariationSelected compares against: English
                    // headings for the used store types, shown headings otherwise.
                    if ((storeCode.equalsIgnoreCase("US") && Constants.storeType.equalsIgnoreCase("used")) || (storeCode.equalsIgnoreCase("UK") && Constants.storeType.equalsIgnoreCase("useduk")) || (storeCode.equalsIgnoreCase("DE") && Constants.storeType.equalsIgnoreCase("usedde"))) {
                        recyclerView.setTag(((NameAsinData) ((StoreProductData) storeData.getData()).getVariations().get(index)).en_heading);
                    } else {
                        recyclerView.setTag(((NameAsinData) ((StoreProductData) storeData.getData()).getVariations().get(index)).heading);
                    }

                    list.addView(recyclerView);
                    // Only the horizontal row scrolls to the default; the wrapping grid shows
                    // every option anyway.
                    if (defaultPosition >= 0 && !isFlexLayout) {
                        recyclerView.scrollToPosition(defaultPosition);
                    }
                }
                // Posts a layout pass so the rows added in this loop are measured once they are
                // attached.
                list.post(list::requestLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Searches from index 1; index 0 is also the fallback when nothing matches.
    public static int indexOfSelected(ArrayList list, String value) {
        // An option with a null is_selected throws, and the catch returns 0. Example: flags no,
        // yes, yes give 1, the first match.
        try {
            for (int i = 1; i < list.size(); i++) {
                if (((NameAsinData) list.get(i)).is_selected.equalsIgnoreCase(value)) {
                    return i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Chooses the starting chip for a heading by store. KR and CH use the flagged option. The
     * special-selection stores use it too and record it through recordSelection. Option-id stores
     * search for the loaded asin, HK and TR use the flagged option and record it, and any other
     * store returns -1.
     */
    public final int resolveDefaultPosition(int index) {
        if (storeCode.equalsIgnoreCase("KR")) {
            return indexOfSelected(((NameAsinData) ((StoreProductData) storeData.getData()).getVariations().get(index)).options, "yes");
        } else if (usesSpecialSelection()) {
            // This check runs before the CH and option-id checks, so CH with cn1688 and the US
            // special types are handled here.
            int position = indexOfSelected(((NameAsinData) ((StoreProductData) storeData.getData()).getVariations().get(index)).options, "yes");
            recordSelection(index, position);
            return position;
        } else if (storeCode.equalsIgnoreCase("CH")) {
            return indexOfSelected(((NameAsinData) ((StoreProductData) storeData.getData()).getVariations().get(index)).options, "yes");
        } else if (usesOptionIdStore()) {
            return selectByOptionId(index);
        } else if (storeCode.equalsIgnoreCase("HK") || storeCode.equalsIgnoreCase("TR")) {
            return selectHkOption(index);
        }
        return -1;
    }

    private boolean isInfluencerStore() {
        return Constants.storeType.equalsIgnoreCase("inaj") || Constants.storeType.equalsIgnoreCase("inny") || Constants.storeType.equalsIgnoreCase("infl");
    }

    /**
     * True for the used, 1688, IN list-based and listed US store types paired with their store
     * codes.
     */
    private boolean usesSpecialSelection() {
        return (storeCode.equalsIgnoreCase("US") && isUsSpecialStore()) || (storeCode.equalsIgnoreCase("UK") && isUkUsedStore()) || (storeCode.equalsIgnoreCase("JP") && Constants.storeType.equalsIgnoreCase("usedjp")) || (storeCode.equalsIgnoreCase("DE") && Constants.storeType.equalsIgnoreCase("usedde")) || (storeCode.equalsIgnoreCase("CH") && Constants.storeType.equalsIgnoreCase("cn1688")) || (storeCode.equalsIgnoreCase("HK") && Constants.storeType.equalsIgnoreCase("hk1688")) || (storeCode.equalsIgnoreCase("IN") && isInfluencerStore());
    }

    private boolean isUkUsedStore() {
        return Constants.storeType.equalsIgnoreCase("useduk") || Constants.storeType.equalsIgnoreCase("zlnduk");
    }

    /**
     * Reached only after the earlier checks fail, so it covers these codes when their store type
     * has no special handling.
     */
    private boolean usesOptionIdStore() {
        return storeCode.equalsIgnoreCase("US") || storeCode.equalsIgnoreCase("UK") || storeCode.equalsIgnoreCase("JP") || storeCode.equalsIgnoreCase("DE") || storeCode.equalsIgnoreCase("IN");
    }

    /**
     * Takes the flagged option, or index 0, and stores its option id under the heading in
     * selectedVariations. If that throws, the index found so far is returned.
     */
    private int selectHkOption(int index) {
        int availableIndex = -1;
        try {
            availableIndex = indexOfSelected(((NameAsinData) ((StoreProductData) storeData.getData()).getVariations().get(index)).options, "yes");
            selectedVariations.put(((NameAsinData) ((StoreProductData) storeData.getData()).getVariations().get(index)).heading, ((NameAsinData) ((NameAsinData) ((StoreProductData) storeData.getData()).getVariations().get(index)).getOptions().get(availableIndex)).option_id);
            return availableIndex;
        } catch (Exception e) {
            e.printStackTrace();
            return availableIndex;
        }
    }

    /**
     * Finds the option that stands for the loaded product. A probe object carrying only the asin
     * as option_id is looked up with indexOf, so the match depends on NameAsinData.equals. When
     * found, the option id is recorded under the heading; -1 makes the caller fall back to option
     * 0.
     */
    private int selectByOptionId(int index) {
        int position = -1;
        try {
            NameAsinData nameAsinData = new NameAsinData();
            nameAsinData.option_id = ((StoreProductData) storeData.getData()).getAsin();
            position = ((NameAsinData) ((StoreProductData) storeData.getData()).getVariations().get(index)).options.indexOf(nameAsinData);
            if (position != -1) {
                selectedVariations.put(((NameAsinData) ((StoreProductData) storeData.getData()).getVariations().get(index)).heading, ((NameAsinData) ((NameAsinData) ((StoreProductData) storeData.getData()).getVariations().get(index)).getOptions().get(position)).option_id);
            }
            return position;
        } catch (Exception e) {
            e.printStackTrace();
            return position;
        }
    }

    /**
     * Writes the default pick for one heading into the selection state that fetchProductData
     * sends. The inaj and inny types recreate variationArray and overwrite the heading/option keys
     * in one shared object. After all headings, only the last heading's record remains.
     */
    private void recordSelection(int index, int position) {
        try {
            if (storeCode.equalsIgnoreCase("IN") && (Constants.storeType.equalsIgnoreCase("inaj") || Constants.storeType.equalsIgnoreCase("inny")) && position >= 0) {
                variationArray = new JSONArray();
                selectedVariations.put("heading", ((NameAsinData) ((StoreProductData) storeData.getData()).getVariations().get(index)).heading);
                selectedVariations.put("option", ((NameAsinData) ((StoreProductData) storeData.getData()).getVariations().get(index)).options.get(position).value);
                selectedVariations.put("product_id", ((NameAsinData) ((StoreProductData) storeData.getData()).getVariations().get(index)).options.get(position).product_id);
                if (Constants.storeType.equalsIgnoreCase("inny")) {
                    selectedVariations.put("qty", ((NameAsinData) ((StoreProductData) storeData.getData()).getVariations().get(index)).options.get(position).qty);
                }
                variationArray.put(selectedVariations);
            } else if ((storeCode.equalsIgnoreCase("US") && Constants.storeType.equalsIgnoreCase("used")) || (storeCode.equalsIgnoreCase("UK") && Constants.storeType.equalsIgnoreCase("useduk")) || (storeCode.equalsIgnoreCase("DE") && Constants.storeType.equalsIgnoreCase("usedde"))) {
                selectedVariations.put(((NameAsinData) ((StoreProductData) storeData.getData()).getVariations().get(index)).en_heading, ((NameAsinData) ((NameAsinData) ((StoreProductData) storeData.getData()).getVariations().get(index)).getOptions().get(position)).option_id);
            } else if (!Constants.storeType.equalsIgnoreCase("infl")) {
                selectedVariations.put(((NameAsinData) ((StoreProductData) storeData.getData()).getVariations().get(index)).heading, ((NameAsinData) ((NameAsinData) ((StoreProductData) storeData.getData()).getVariations().get(index)).getOptions().get(position)).option_id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The US store types whose defaults come from the flagged option.
     */
    private boolean isUsSpecialStore() {
        return Constants.storeType.equalsIgnoreCase("mart") || Constants.storeType.equalsIgnoreCase("used") || Constants.storeType.equalsIgnoreCase("target") || Constants.storeType.equalsIgnoreCase("homedepot") || Constants.storeType.equalsIgnoreCase("usstore") || Constants.storeType.equalsIgnoreCase("US") || Constants.storeType.equalsIgnoreCase("fanat") || Constants.storeType.equalsIgnoreCase("spequine") || Constants.storeType.equalsIgnoreCase("for21") || Constants.storeType.equalsIgnoreCase("fragrancenet") || Constants.storeType.equalsIgnoreCase("staples");
    }

    /**
     * Encrypts the request text in mode 1 through the native helper; fetchProductData and
     * fetchOptionValueData then Base64-encode the result.
     */
    public String encryptRequest(String request) {
        return NativeUtils.encrypt(context, request, 1);
    }

    public ArrayList getRecyclerViews() {
        return recyclerViews;
    }

    /**
     * For each heading, takes the first option whose selected field is true or whose is_selected
     * is yes and writes it into selectedOptions. Used stores store the English heading with the
     * value, mart stores option_id, infl stores product_id, and others store heading with
     * option_id. Headings with no flagged option add nothing, and old entries are not cleared.
     */
    public final void recordDefaultSelections(BaseData data) {
        try {
            for (Object attrItem : ((StoreProductData) data.getData()).getVariations()) {
                NameAsinData attr = (NameAsinData) attrItem;
                NameAsinData selectedOption = null;
                for (Object valueItem : attr.getOptions()) {
                    NameAsinData value = (NameAsinData) valueItem;
                    if (value.selected || (value.is_selected != null && value.is_selected.equalsIgnoreCase("yes"))) {
                        selectedOption = value;
                        break;
                    }
                }
                if (selectedOption != null) {
                    // && binds tighter than ||, so this reads as three store-code and store-type
                    // pairs.
                    if (storeCode.equalsIgnoreCase("US") && Constants.storeType.equalsIgnoreCase("used") || storeCode.equalsIgnoreCase("UK") && Constants.storeType.equalsIgnoreCase("useduk") || storeCode.equalsIgnoreCase("DE") && Constants.storeType.equalsIgnoreCase("usedde")) {
                        selectedOptions.put(attr.en_heading, selectedOption.value);
                    } else if (storeCode.equalsIgnoreCase("US") && Constants.storeType.equalsIgnoreCase("mart")) {
                        selectedOptions.put(attr.heading, selectedOption.option_id);
                    } else if (storeCode.equalsIgnoreCase("IN") && Constants.storeType.equalsIgnoreCase("infl")) {
                        selectedOptions.put(attr.heading, selectedOption.product_id);
                    } else {
                        selectedOptions.put(attr.heading.toString(), selectedOption.option_id);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies only when the saved currency is TRY or MMK; every other currency returns false. It
     * compares the saved max cost, 0 when unset, with the base value of the special price when
     * above zero, else the regular price. Example: max 5000 and special base 5200 give true.
     */
    public boolean exceedsMaxCost() {
        if (((StoreProductData) storeData.getData()).getPriceDetail().getSpecialPrice() != null && ((StoreProductData) storeData.getData()).getPriceDetail().getSpecialPrice().getBaseValue() > 0) {
            if (PreferenceConnector.readString(context, "currency_code", "").equalsIgnoreCase("TRY") || PreferenceConnector.readString(context, "currency_code", "").equalsIgnoreCase("MMK")) {
                if (PreferenceConnector.readInteger(context, "max_cost_active_amount", 0) < ((StoreProductData) storeData.getData()).getPriceDetail().getSpecialPrice().getBaseValue()) {
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            if (PreferenceConnector.readString(context, "currency_code", "").equalsIgnoreCase("TRY") || PreferenceConnector.readString(context, "currency_code", "").equalsIgnoreCase("MMK")) {
                if (PreferenceConnector.readInteger(context, "max_cost_active_amount", 0) < ((StoreProductData) storeData.getData()).getPriceDetail().getPrice().getBaseValue()) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }
}
