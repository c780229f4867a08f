/*
 * Shows the details of one order. onCreate copies the order fields from the launching intent, sets
 * up the track button and calls requestOrderDetail, which posts store_id and order_id to
 * customer/orderdetail under request code 1000022. When onSuccess gets the parsed
 * BaseData<OrderDetailMainData>, it keeps it in orderData and builds the address lines, heading,
 * status, date, item rows, consolidation note and extra shipping rows, then hides the progress
 * bar. Item rows and the vehicle toggle read items back from orderData by position. Taps on an
 * item go through onItemViewClick, handleItemClick and openProductDetail; the track button opens a
 * web tracking page chosen by sourceType.
 */
package com.app.mazade.ubuy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.mazade.ubuy.data.AddressItemNameValue;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.OrderDetailMainData;
import com.app.mazade.ubuy.data.OrderItemData;
import com.app.mazade.ubuy.data.WishListData;
import com.app.mazade.ubuy.delegates.ImageChoose;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.Constants;
import com.app.mazade.ubuy.utils.DialogUtils;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.HTMLUbuy;
import com.app.mazade.ubuy.utils.MyCustomSpannable;
import com.app.mazade.ubuy.utils.NumberUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.widget.TransparentProgressBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;
import com.telsavio.R;
import com.telsavio.databinding.ActivityOrderViewBinding;
import com.telsavio.screen.productdetailnew.ScrapDetailActivity;
import com.telsavio.util.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import ubuy.mazade.app.com.scandis.PreferenceHelper;

public class OrderViewActivity extends BaseActivity implements Runnable {

    /**
     * Used by the callbacks to post this activity's run() two seconds later whenever request code
     * 1000018 completes, fails or finds no network.
     */
    public Handler handler = new Handler();
    public RequestedServiceDataModel serviceRequest;
    public TransparentProgressBar progressBar;
    public BaseData orderData;
    public LinearLayout addressLayout;
    public LinearLayout extraShippingLayout;
    /**
     * Copied from intent extras in onCreate and null when the extra is absent; setupTrackButton
     * and onClick check each one for null before comparing it.
     */
    public String orderStatus, incrementId,paymentMethod,slipUpload;
    public TextView consolidationShippingView;
    /**
     * sourceType comes from the "name" extra and picks the tracking URL in onClick; the value
     * "abroad" also blocks product taps in handleItemClick.
     */
    public String orderId, sourceType;
    public Context context;
    /**
     * Indexed by Utils.getLanguageIndex, the same index used for
     * LanguegeCountaryActivity.languageNames, so position matters more than content. Entries such as
     * "tr", "es" and "fa" appear twice, and removing or reordering any of them shifts the code
     * sent for every later language.
     */
    public String[] Language={"en","ar","tr","es", "fr", "ru", "ms", "cs", "da", "nl", "de", "id", "ga", "it", "jp",
            "no", "pt", "pl", "zh", "fi", "is", "ko", "fa", "sv", "th", "uk", "vi", "sn", "el", "km", "mg", "ne",
            "ro", "si", "sk", "sq", "tr", "uz", "az",  "bg", "bs","ca", "es-rMX","et", "fa","fr-rCA", "ha", "hr","hu",
            "ku", "lt", "lv","mk", "pt-rBR", "sl", "sr", "sr-rRS", "tg", "xh", "yo", "zh-rHK","zh-rTW"};

    /**
     * Runs when the two-second delay posted for request code 1000018 elapses; the body does no
     * work.
     */
    @Override
    public void run() {
    }

    @Override
    public void onFailure(String errorReason, BaseRequestData requestData) {
        // For the order-detail request (1000022), the spinner shown by requestOrderDetail is
        // hidden so it does not stay up after a failure; the switch runs before the base class
        // handles the failure.
        switch (requestData.getRequestCode()) {
            case 1000022:
                progressBar.hideProgress();
                break;
            case 1000018:
                handler.postDelayed(this, 2000);
                break;
        }
        super.onFailure(errorReason, requestData);
    }
    /**
     * The track row is changed only while the "amazon" preference is true (default true). It is
     * shown for a status of "processing" or "complete" in any letter case, and hidden for any
     * other status or a null one. When the preference is false, the row keeps the visibility set
     * in the layout.
     */
    private void setupTrackButton() {
        // The layout (shared with the telsavio order screen) holds the track row and its text apart.
        View trackOrderbtn = findViewById(R.id.order_track);
        trackOrderbtn.setOnClickListener(this);
        if (PreferenceConnector.getBoolean2(context, "amazon", true)) {
            if (orderStatus != null&&(orderStatus.equalsIgnoreCase("processing") || orderStatus.equalsIgnoreCase("complete"))) {
                trackOrderbtn.setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.order_tack_txt)).setText(context.getResources().getString(R.string.track_order) + ">");
            } else {
                trackOrderbtn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSuccess(String s, BaseRequestData requestData) {
        // Unlike the failure and no-network handlers, this one lets the base class run first and
        // then reacts to the request code.
        super.onSuccess(s, requestData);
        switch (requestData.getRequestCode()) {
            case 1000022:
                progressBar.hideProgress();
                break;
            case 1000018:
                handler.postDelayed(this, 2000);
                break;
        }
    }

    @Override
    public void onNoNetwork(String s, BaseRequestData requestData) {
        switch (requestData.getRequestCode()) {
            case 1000022:
                progressBar.hideProgress();
                break;
            case 1000018:
                handler.postDelayed(this, 2000);
                break;
        }
        super.onNoNetwork(s, requestData);

    }
    /**
     * Finishes directly instead of calling super.onBackPressed, so the screen simply closes.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        // Tracking opens only when the "store" extra is not KW and the order is not an unpaid bank
        // transfer. For example, status "Pending", payment "banktransfer" and slip "no" make all
        // three negated tests false, so nothing opens. If any of the three values is null, the
        // page opens.
        if (view.getId()==R.id.order_track){
            if(!getIntent().getStringExtra("store").equalsIgnoreCase("KW")){
                if(orderStatus == null||paymentMethod == null||slipUpload ==null || !orderStatus.equalsIgnoreCase("Pending") || !paymentMethod.equalsIgnoreCase("banktransfer") || !slipUpload.equalsIgnoreCase("no")) {
                    Intent i = new Intent(OrderViewActivity.this, WebDetailView.class);
                    // Each source type uses a different base URL from the country's website
                    // record. "abroad" passes the increment id as a query parameter; "it" and
                    // "tech" put it in the path and add a language code. Any other source type
                    // opens nothing.
                    if (sourceType.equalsIgnoreCase("abroad")) {
                        i.putExtra("web.url.full", databaseHelper.getWebSite(PreferenceConnector.getCountryCode(this), LanguegeCountaryActivity.languageNames[com.app.mazade.ubuy.utils.Utils.getUserLanguageIndex(this)], 0).getSecureUrl() + "trackorder/index/trackorderapp?order_id=" + incrementId);
                        startActivity(i);
                    } else if (sourceType.equalsIgnoreCase("it")) {
                        // The same user language index selects both the website language name and
                        // the entry in Language, so those two arrays must stay aligned by
                        // position.
                        i.putExtra("web.url.full", databaseHelper.getWebSite(PreferenceConnector.getCountryCode(this), LanguegeCountaryActivity.languageNames[com.app.mazade.ubuy.utils.Utils.getUserLanguageIndex(this)], 0).getTechUrlUk() + "trackorder/index/detailapps/order_id/" + incrementId + "/language/" + Language[com.app.mazade.ubuy.utils.Utils.getUserLanguageIndex(this)]);
                        startActivity(i);
                    } else if (sourceType.equalsIgnoreCase("tech")) {
                        i.putExtra("web.url.full", databaseHelper.getWebSite(PreferenceConnector.getCountryCode(this), LanguegeCountaryActivity.languageNames[com.app.mazade.ubuy.utils.Utils.getUserLanguageIndex(this)], 0).getTechUrlUs() + "trackorder/index/detailapps/order_id/" + incrementId + "/language/" + Language[com.app.mazade.ubuy.utils.Utils.getUserLanguageIndex(this)]);
                        startActivity(i);
                    }
                }
            }
        }
        // The base class always gets the click, whether or not a tracking page was started.
        super.onClick(view);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_view);
        // The layout is also the telsavio order page's whole screen; BaseActivity's frame already draws
        // the toolbar and the store bar here, so the layout's own stay hidden.
        ActivityOrderViewBinding screen = ActivityOrderViewBinding.bind(findViewById(R.id.order_view));
        screen.toolbar.getRoot().setVisibility(View.GONE);
        screen.bottomBar.getRoot().setVisibility(View.GONE);

        context = this;
        // Builds an intent that targets this activity with all the current extras and hands it to
        // the drawer setup.
        Intent i = new Intent(this, OrderViewActivity.class);
        i.putExtras(getIntent());
        setupNavigationDrawer(20, i);

        // Intent extras are read before setupTrackButton and requestOrderDetail run, because those
        // calls depend on orderStatus and orderId.
        sourceType = getIntent().getStringExtra("name");
        orderId = getIntent().getStringExtra("order_id");
        orderStatus = getIntent().getStringExtra("order_status");
        slipUpload = getIntent().getStringExtra("slip_upload");
        paymentMethod = getIntent().getStringExtra("payment_method");
        incrementId=getIntent().getStringExtra("incrementid");
        consolidationShippingView=(TextView) findViewById(R.id.consolidation_shipping);
        // The views must be looked up before requestOrderDetail, which shows progressBar at once,
        // and before onSuccess fills addressLayout and extraShippingLayout.
        progressBar = (TransparentProgressBar) findViewById(R.id.progress);
        addressLayout = (LinearLayout)findViewById(R.id.shipping_address_layout);
        extraShippingLayout = (LinearLayout)findViewById(R.id.shipping_layout);
        setupTrackButton();
        requestOrderDetail();
    }

    /**
     * Shows the spinner and tags the request with code 1000022, so every callback can tell this
     * response apart. It sends store_id (from the intent) and orderId, then executes. Any
     * exception while building the request is logged and not rethrown.
     */
    public void requestOrderDetail() {
        try {

            progressBar.showProgress();
            serviceRequest = new RequestedServiceDataModel(this, this);
            BaseRequestData data = new BaseRequestData();
            data.setRequestCode(1000022);
            serviceRequest.setRequestData(data);
            // The anonymous TypeToken subclass keeps the generic type
            // BaseData<OrderDetailMainData>, which erasure would otherwise lose, so the response
            // parser can build the nested data class.
            Type type = new TypeToken<BaseData<OrderDetailMainData>>() {
            }.getType();
            serviceRequest.setResponseType(type);
                // With a network available, the base URL has one host substring replaced before
                // the path is added; without one, the base URL is used unchanged.
                if (com.app.mazade.ubuy.utils.Utils.isNetworkAvailable(context)) {
                    serviceRequest.setPath(com.app.mazade.ubuy.utils.Utils.getBaseUrl(context).replace("a.store-kw.example","store-nr.example") + "customer/orderdetail");
                }else {
                    serviceRequest.setPath(com.app.mazade.ubuy.utils.Utils.getBaseUrl(context) + "customer/orderdetail");
                    serviceRequest.setPath(com.app.mazade.ubuy.utils.Utils.getBaseUrl(context) + "customer/orderdetail");
                }
            serviceRequest.addParam("store_id", getIntent().getStringExtra("store_id"));
            serviceRequest.addParam("order_id", orderId);
            serviceRequest.execute();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    @Override
    public void onSuccess(BaseResponseData response, BaseRequestData requestData) {
        switch (requestData.getRequestCode()) {
            case 1000018:
                handler.postDelayed(this, 2000);
                break;
            case 1000022:
                orderData = (BaseData)response;
                // Each address field gets its own inflated line. The label is always set, but the
                // line is added only when setValueText reports a non-empty value; for example,
                // fields Name="A" and Phone="" add only the Name line.
                if (((OrderDetailMainData)orderData.getData()).getOrderDetail().getAddressDetail().getFields() != null) {
                    for (int i = 0; i < ((OrderDetailMainData)orderData.getData()).getOrderDetail().getAddressDetail().getFields().size(); i++) {
                        View linearLayout = getLayoutInflater().inflate(R.layout.order_address_field_line_item, null);
                        setValueText(R.id.label, ((AddressItemNameValue)((OrderDetailMainData)orderData.getData()).getOrderDetail().getAddressDetail().getFields().get(i)).getName(), linearLayout);
                        if (setValueText(R.id.value, ((AddressItemNameValue)((OrderDetailMainData)orderData.getData()).getOrderDetail().getAddressDetail().getFields().get(i)).getValue(), linearLayout)) {
                            addressLayout.addView(linearLayout);
                        }
                    }
                }
                setTextWithFallback(R.id.heading, ((OrderDetailMainData)orderData.getData()).getOrderDetail().getOrderInfo().getTitle(), "");
                ((TextView) (findViewById(R.id.order_status))).setText(Html.fromHtml(orderStatus));
                // A missing or empty date hides the date's whole parent row rather than leaving a
                // blank label.
                setTextOrHide(R.id.date, ((OrderDetailMainData)orderData.getData()).getOrderDetail().getOrderInfo().getDate());
                addOrderItemViews(((LinearLayout)findViewById(R.id.item_layouts)), ((OrderDetailMainData)orderData.getData()).getOrderDetail().getItems());
                // The consolidation note is shown only when the text is non-null and has at least
                // one character; otherwise its view is removed from the layout with GONE.
                if (((OrderDetailMainData)orderData.getData()).getOrderDetail().getConsolidationShipping() != null && ((OrderDetailMainData)orderData.getData()).getOrderDetail().getConsolidationShipping().length() > 0) {
                    consolidationShippingView.setVisibility(View.VISIBLE);
                    consolidationShippingView.setText(((OrderDetailMainData)orderData.getData()).getOrderDetail().getConsolidationShipping());
                } else {
                    consolidationShippingView.setVisibility(View.GONE);
                }
                addExtraShippingViews(((OrderDetailMainData)orderData.getData()).getOrderDetail().getExtraShipping());
                // The spinner is hidden only after every section has been built.
                progressBar.hideProgress();
                break;
        }
        // The base class sees the response after this screen has finished handling it.
        super.onSuccess(response, requestData);
    }

    /**
     * Sets the text of the view with this id inside parent and reports whether there was any: a
     * null or empty value leaves the view empty and returns false.
     */
    public boolean setValueText(int id, String text, View parent) {
        TextView textView = (TextView) parent.findViewById(id);
        if (text == null || text.isEmpty()) {
            textView.setText("");
            return false;
        }
        textView.setText(text);
        return true;
    }

    /**
     * Shows text, or fallback when text is null.
     */
    public void setTextWithFallback(int id, String text, String fallback) {
        ((TextView) findViewById(id)).setText(text != null ? text : fallback);
    }

    /**
     * A non-empty string sets the text. A null or empty one hides the view's parent, not the view
     * itself. In both cases the dub drawable is placed on the text's leading side: left in
     * right-to-left layouts, right otherwise.
     */
    public void setTextOrHide(int id, String string) {
        if (string != null && !string.equals("")) {
            ((TextView) findViewById(id)).setText(string);
        }
        else {
            View parentLayout = (View)findViewById(id).getParent();
            if (parentLayout != null)
                parentLayout.setVisibility(View.GONE);
        }
        if (com.app.mazade.ubuy.utils.Utils.isRtl(this)) {
            ((TextView) findViewById(id)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.dub, 0, 0, 0);
        } else {
            ((TextView) findViewById(id)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dub, 0);
        }
    }

    /**
     * Null text becomes "", so the view is cleared instead of keeping old text.
     */
    public void setTextInView(int id, String txt , View view) {
        if (txt == null) {
            txt = "";
        }
        ((TextView) view.findViewById(id)).setText(txt);
    }

    /**
     * Clears the container first, so rebinding does not stack old rows; a null list leaves it
     * empty. Each option inflates a row with a plain name and an HTML-parsed value. The value's
     * layout weight is set to 2, so it takes more width than the name.
     */
    public final void addConfigOptions(ArrayList<WishListData.OptionWishList> array, View view) {
        final ViewGroup layout = ((ViewGroup)view);
        layout.removeAllViews();
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.size(); i++) {
            final View view2 = layoutInflater.inflate(R.layout.cart_configuration_itrm, null);
            setTextInView(R.id.name, array.get(i).getName(), view2);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)((TextView)view2.findViewById(R.id.value)).getLayoutParams();
            params.weight = (float)2.0;
            ((TextView)view2.findViewById(R.id.value)).setLayoutParams(params);
            ((TextView)view2.findViewById(R.id.value)).setText(HTMLUbuy.fromHtml(array.get(i).getValue()));
            layout.addView(view2);
        }
    }

    /**
     * A null list adds nothing. Each entry becomes a row whose value fills the price text and
     * whose HTML-parsed name fills the label; the row's detail_custom view is hidden.
     */
    public void addExtraShippingViews(ArrayList<WishListData.OptionWishList> array) {
        final LayoutInflater layoutInflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
        if(array != null) {
            for (int i = 0; i < array.size(); i++) {
                View view = layoutInflater.inflate(R.layout.cart_extra_shiping, null);
                ((TextView) view.findViewById(R.id.shipprice)).setText(array.get(i).getValue());
                ((TextView) view.findViewById(R.id.shiplable)).setText(HTMLUbuy.fromHtml(array.get(i).getName()));
                (view.findViewById(R.id.detail_custom)).setVisibility(View.GONE);
                this.extraShippingLayout.addView(view);
            }
        }
    }

    /**
     * Clears the target layout when it is non-null, then inflates one row per item in list order;
     * items must not be null, because the loop reads its size.
     */
    public final void addOrderItemViews(LinearLayout linearLayout, ArrayList<OrderItemData> items) {
        final LinearLayout layout = linearLayout;
        if (layout != null) {
            layout.removeAllViews();
        }
        for (int i=0; i< items.size();i++) {
            String strCurrencyName="";
            View view = getLayoutInflater().inflate(R.layout.order_view_item, null);
            SpannableStringBuilder span=new SpannableStringBuilder(((OrderItemData)((OrderDetailMainData)orderData.getData()).getOrderDetail().getItems().get(i)).getCurrency()+" "+((OrderItemData)((OrderDetailMainData)orderData.getData()).getOrderDetail().getItems().get(i)).getPrice());
            span.setSpan(new MyCustomSpannable(strCurrencyName, context){
                @Override
                public void onTextClick(View view, String s) {
                    super.onTextClick(view,s);
                }

            } ,0,span.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ImageView imageView = (ImageView)view.findViewById(R.id.p_img);
            ConstraintLayout constraintLayoutVehicleDetail = (ConstraintLayout) view.findViewById(R.id.clVehicleDetail1);
            ConstraintLayout constraintLayoutVehicleDetails = (ConstraintLayout) view.findViewById(R.id.clVehicleDetails1);
            LinearLayout linearLayoutWarrantyPlan = (LinearLayout) view.findViewById(R.id.clWarrantyPlan1);
            LinearLayout productDetails = (LinearLayout) view.findViewById(R.id.order_product_detail);
            final TextView buttonViewMore = (TextView) view.findViewById(R.id.viewMore1);
            final TextView warrantyPlanLabel = (TextView) view.findViewById(R.id.tvWarrantyPlan1);
            final TextView warrantyYearLabel = (TextView) view.findViewById(R.id.tvWarrantyYear1);
            final TextView warrantyCostLabel = (TextView) view.findViewById(R.id.tvWarrantyCost1);
            final TextView warrantyPlan = (TextView) view.findViewById(R.id.warrantyPlan1);
            final TextView warrantyYear = (TextView) view.findViewById(R.id.warrantyYear1);
            final TextView warrantyCost = (TextView) view.findViewById(R.id.warrantyCost1);
            TextView claimWarrantyView = (TextView)view.findViewById(R.id.claim_warranty);

            final TextView name = (TextView) view.findViewById(R.id.tvName1);
            final TextView year = (TextView) view.findViewById(R.id.tvYear1);
            final TextView model = (TextView) view.findViewById(R.id.tvModel1);
            final TextView makes = (TextView) view.findViewById(R.id.tvMakes1);
            final TextView enginesize = (TextView) view.findViewById(R.id.tvEngine1);
            final TextView trims = (TextView) view.findViewById(R.id.tvTrim1);
            final TextView other = (TextView) view.findViewById(R.id.tvOther1);
            final TextView otherTitle = (TextView) view.findViewById(R.id.other1);
            view.findViewById(R.id.image_bg);

            // The item is stored as the tag, so onItemViewClick can recover exactly which item was
            // tapped.
            productDetails.setTag(items.get(i));
            productDetails.setOnClickListener(v -> onItemViewClick(v));
            // Glide caches the image on disk and shows no_media while loading and when the load
            // fails.
            Glide.with(OrderViewActivity.this)
                    .load(items.get(i).getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.no_media)
                    .error(R.drawable.no_media)
                    .into(imageView);
            setValueText(R.id.p_name, HTMLUbuy.fromHtml(items.get(i).getName()).toString(), view);
            setValueText(R.id.vendor, items.get(i).getVendor(), view);
            setValueText(R.id.sku, items.get(i).getSkuLabel(), view);
            // Price and subtotal are shown as the currency code, a space, then the amount
            // formatted with the user's currency format; for example, currency USD gives "USD "
            // followed by the formatted price.
            setValueText(R.id.price, items.get(i).getCurrency()+" "+NumberUtils.formatPrice(items.get(i).getPrice(), PreferenceConnector.getCurrencyFormat(context)), view);
            setValueText(R.id.sub_total, items.get(i).getCurrency()+" "+NumberUtils.formatPrice(items.get(i).getSubTotal(), PreferenceConnector.getCurrencyFormat(context)), view);
            setValueText(R.id.qty, items.get(i).getQty(), view);

            // While the "amazon" preference is true, a "Store" option is appended to the item's
            // own options list (created if null). It is shown before addConfigOptions runs, and a
            // store of "de" is displayed as "EU". Because the item itself is changed, building the
            // rows again would append another Store entry.
            if (PreferenceConnector.getBoolean2(OrderViewActivity.this, "amazon", true)) {
                WishListData.OptionWishList op=new WishListData().new OptionWishList();
                op.setName("Store");
                if(items.get(i).getStore().equalsIgnoreCase("de")){
                    op.setValue("EU");
                }else{
                    op.setValue(items.get(i).getStore());
                }
                if(items.get(i).getOptions()==null){
                    items.get(i).setOptions(new ArrayList<WishListData.OptionWishList>());
                }
                items.get(i).getOptions().add(op);
            }
            //vechile details
            if (items.get(i).getVehicleData() != null) {
                // The vehicle section appears only for items with vehicle data. Its Other row and
                // title are shown only when the vehicle detail has a non-null other value.
                constraintLayoutVehicleDetails.setVisibility(View.VISIBLE);
                if (!items.get(i).getVehicleData().getVehicleDetail().equals("") && items.get(i).getVehicleData().getVehicleDetail().getOther() != null) {
                    otherTitle.setVisibility(View.VISIBLE);
                    other.setVisibility(View.VISIBLE);
                    other.setText(items.get(i).getVehicleData().getVehicleDetail().getOther());
                } else {
                    otherTitle.setVisibility(View.GONE);
                    other.setVisibility(View.GONE);
                }

                // The loop index is copied to a final local, so the lambda can pass it to
                // toggleDetails, which reads the item from orderData at that position.
                final int position = i;
                buttonViewMore.setOnClickListener(v -> toggleDetailsFromActivity(OrderViewActivity.this, position, buttonViewMore, constraintLayoutVehicleDetail, name, year, model, makes, enginesize, trims, otherTitle, other, v));

            } else {
                constraintLayoutVehicleDetails.setVisibility(View.GONE);
            }

            // The claim link appears only when the item has a warranty and claimWarranty equals
            // "yes" in any letter case. A tap shows a dialog telling the user to claim on the
            // website, and the button choice is ignored.
            if(items.get(i).getWarranty()!=null && items.get(i).getClaimWarranty().equalsIgnoreCase("yes")) {
                claimWarrantyView.setVisibility(View.VISIBLE);
                claimWarrantyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.showCancelableMessageDialog(context, new ImageChoose() {
                            @Override
                            public void onChoose(int clickedButtonIndex) {
                            }
                        }, getString(R.string.please_visit_our_website_to_claim_warranty), getString(R.string.ok_caps), false);
                    }
                });
            }
            // Options are bound after the Store option has been appended, so it is included in the
            // row.
            addConfigOptions(items.get(i).getOptions(),view.findViewById(R.id.config_options));
            layout.addView(view);
        }
    }

    /**
     * Static bridge used by the row lambdas to reach the instance method with all the row's views.
     */
    public static void toggleDetailsFromActivity(OrderViewActivity activity, int i, TextView buttonViewMore, ConstraintLayout vehicleDetailLayout, TextView vehicleName, TextView vehicleYear, TextView vehicleModel, TextView vehicleMake, TextView vehicleEngine, TextView vehicleTrim, TextView vehicleOtherTitle, TextView vehicleOther, View clickedView) {
        activity.toggleDetails(i, buttonViewMore, vehicleDetailLayout, vehicleName, vehicleYear, vehicleModel, vehicleMake, vehicleEngine, vehicleTrim, vehicleOtherTitle, vehicleOther, clickedView);
    }

    /**
     * Expanded or collapsed state is one static flag in Constants, shared by every row, not kept
     * per row. While it is true, the tapped row expands only if item i has vehicle data: the arrow
     * points up, the name, year, model, make, engine and trim are filled from orderData, and the
     * flag becomes false. Otherwise the tapped row collapses and the flag becomes true. Without
     * vehicle data, nothing changes.
     */
    public final void toggleDetails(int i, TextView buttonViewMore, ConstraintLayout vehicleDetailLayout, TextView vehicleName, TextView vehicleYear, TextView vehicleModel, TextView vehicleMake, TextView vehicleEngine, TextView vehicleTrim, TextView vehicleOtherTitle, TextView vehicleOther, View clickedView) {
        if (Constants.vehicleDetailCollapsed){
            OrderDetailMainData orderDetailMainData = (OrderDetailMainData) orderData.getData();
            if (((OrderItemData)orderDetailMainData.getOrderDetail().getItems().get(i)).getVehicleData() != null) {
                buttonViewMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
                vehicleDetailLayout.setVisibility(View.VISIBLE);
                vehicleName.setText(((OrderItemData)orderDetailMainData.getOrderDetail().getItems().get(i)).getVehicleData().getVehicleDetail().getName());
                vehicleYear.setText(((OrderItemData)orderDetailMainData.getOrderDetail().getItems().get(i)).getVehicleData().getVehicleDetail().getYear());
                vehicleModel.setText(((OrderItemData)orderDetailMainData.getOrderDetail().getItems().get(i)).getVehicleData().getVehicleDetail().getModel());
                vehicleMake.setText(((OrderItemData)orderDetailMainData.getOrderDetail().getItems().get(i)).getVehicleData().getVehicleDetail().getMake());
                vehicleEngine.setText(((OrderItemData)orderDetailMainData.getOrderDetail().getItems().get(i)).getVehicleData().getVehicleDetail().getEngine());
                vehicleTrim.setText(((OrderItemData)orderDetailMainData.getOrderDetail().getItems().get(i)).getVehicleData().getVehicleDetail().getTrim());
                if (!((OrderItemData)orderDetailMainData.getOrderDetail().getItems().get(i)).getVehicleData().getVehicleDetail().equals("") && ((OrderItemData)orderDetailMainData.getOrderDetail().getItems().get(i)).getVehicleData().getVehicleDetail().getOther() != null) {
                    vehicleOtherTitle.setVisibility(View.VISIBLE);
                    vehicleOther.setVisibility(View.VISIBLE);
                    vehicleOther.setText(((OrderItemData)orderDetailMainData.getOrderDetail().getItems().get(i)).getVehicleData().getVehicleDetail().getOther());
                } else {
                    vehicleOtherTitle.setVisibility(View.GONE);
                    vehicleOther.setVisibility(View.GONE);
                }
                Constants.vehicleDetailCollapsed = false;
            }
        } else {
            buttonViewMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
            vehicleDetailLayout.setVisibility(View.GONE);
            Constants.vehicleDetailCollapsed = true;
        }
    }

    /**
     * Taps are measured with elapsedRealtime, which wall-clock changes do not affect. A tap less
     * than 2000 ms after the last accepted one is dropped; for example, after a tap at 10000 ms, a
     * tap at 11500 is ignored and one at 12000 is accepted, since 12000 − 10000 is not below 2000.
     */
    public final void onItemViewClick(View view) {

            //block multiple click
            long currentTime = SystemClock.elapsedRealtime();
            if ((currentTime - this.lastClickTime < 2000L)) {
                return;
            }
            lastClickTime = currentTime;
            handleItemClick((OrderItemData) view.getTag());

    }

    /**
     * Starts at 0, so the first tap is accepted whenever the device has been up for at least two
     * seconds.
     */
    public long lastClickTime = 0;
    public final void handleItemClick(OrderItemData item) {

        // A store of "EU" is rewritten to "DE" on the item itself, before the store checks and the
        // intent extras read it.
        if (item.getStore().equalsIgnoreCase("EU")) {
            item.setStore("DE");
        }

        // Items from stores that isStoreCodeNew accepts open only when the current store code is
        // GCC or KW; from any other store, the tap does nothing.
        if (isStoreCodeNew(item.getStore()) && (!PreferenceConnector.getStoreCode(context).equalsIgnoreCase("GCC") && !PreferenceConnector.getStoreCode(context).equalsIgnoreCase("KW"))) {
            return;
        }

        // With the "amazon" preference false, "abroad" orders do nothing, and other orders open
        // ProductDetailActivity by product and child id.
        if (!PreferenceConnector.getBoolean2(context, "amazon", true)) {
            if (getIntent().getStringExtra("name").equalsIgnoreCase("abroad")) {
                return;
            }

            Intent intent = new Intent(context, ProductDetailActivity.class);
            intent.putExtra("product.id", item.getProductId());
            intent.putExtra("child.id", item.getChildId());
            intent.putExtra("product.name", item.getName());
            intent.putExtra("product_image", item.getImage());
            startActivity(intent);
        } else {
            // A non-empty other link takes priority: it is resolved to a URL and opened in the web
            // view, and the product screens are skipped.
            if (item.getOtherLink() != null && item.getOtherLink().length() > 0) {
                String url = PreferenceHelper.getotherLinksUrl(this.context, item.getOtherLink());
                Intent intent = new Intent(context, WebDetailView.class);
                intent.putExtra("web.url", url);
                startActivity(intent);
                return;
            }

            // US users with a network choose between the new and old product screen in a dialog.
            // Users without a network or outside US get the new screen only when the
            // NEW_PRODUCT_SCREEN preference is "yes" and the store is US.
            if (com.app.mazade.ubuy.utils.Utils.isNetworkAvailable(context) && PreferenceConnector.getStoreCode(context).equalsIgnoreCase("US")) {
                String chooseMsg ="Open with";
                com.app.mazade.ubuy.utils.Utils.showTitledOkCancelDialog(chooseMsg, "", context, new ImageChoose() {
                    @Override
                    public void onChoose(int item1) {
                        // Button index 3 picks the new screen; any other index reported by the
                        // dialog opens the old one.
                        if (item1 == 3) {
                            useNewScreen = true;
                            openProductDetailFromActivity(OrderViewActivity.this, item);
                        } else {
                            useNewScreen = false;
                            openProductDetailFromActivity(OrderViewActivity.this, item);
                        }
                    }
                }, R.string.newScreen, R.string.oldScreen);
            } else {

                    if (PreferenceConnector.getString2(context, PreferenceConnector.NEW_PRODUCT_SCREEN, "no").equalsIgnoreCase("yes")
                            && PreferenceConnector.getStoreCode(context).equalsIgnoreCase("US")) {
                        useNewScreen = true;
                    } else {
                        useNewScreen = false;
                    }

                openProductDetail(item);
            }

        }
    }

    /**
     * Static bridge, so the anonymous dialog callback can reach the instance method.
     */
    public static void openProductDetailFromActivity(OrderViewActivity activity, OrderItemData item) {
        activity.openProductDetail(item);
    }
    /**
     * Set just before each openProductDetail call, and decides which product activity is started.
     */
    public boolean useNewScreen = false;

    /**
     * The target is the new product screen or ScrapDetailActivity, depending on useNewScreen. When
     * the item's store differs from the current store code, the intent also carries that store and
     * isGlobalStore=true.
     */
    public final void openProductDetail(OrderItemData item) {
        Intent intent;
            if (useNewScreen){
                intent = new Intent(context, com.telsavio.screen.productdetailnew.ProductDetailActivity.class);
            }else{
                intent = new Intent(context, ScrapDetailActivity.class);
            }

            if (!PreferenceConnector.getStoreCode(context).equalsIgnoreCase(item.getStore())) {
                intent.putExtra("store", item.getStore());
                intent.putExtra("isGlobalStore", true);
            }

        String parentSku = item.getParentSku();
        // Virtual products are opened by product id. Otherwise a non-empty parent SKU becomes
        // product.id and the item's own SKU goes in parent.sku; for example, parent "P1" and sku
        // "C1" give product.id P1 and parent.sku C1, while the new screen instead gets product.id
        // "" and sku P1. Without a parent SKU, the item's own SKU is used the same way.
        if (item.getProductType()!=null && item.getProductType().equalsIgnoreCase("virtual")) {
            intent.putExtra("product.id", item.getProductId());
            intent.putExtra("product.type", item.getProductType());
        } else
            if (parentSku != null && !parentSku.equalsIgnoreCase("")) {
                intent.putExtra("product.id", parentSku);
                intent.putExtra("parent.sku", item.getSku());
                intent.putExtra("product.type", item.getProductType());
                if (useNewScreen) {
                    intent.putExtra("product.id", "");
                    intent.putExtra("sku", parentSku);
                }
            } else {
                intent.putExtra("product.id", item.getSku());
                intent.putExtra("product.type", item.getProductType());
                if (useNewScreen) {
                    intent.putExtra("product.id", "");
                    intent.putExtra("sku", item.getSku());
                }
            }
        intent.putExtra("product.name", item.getName());
        intent.putExtra("product_image", item.getImage());
        intent.putExtra("seller.store", item.getSellerStore());
        // The static openedFrom value is set before the activity starts, so the product screen can
        // tell it was opened from the orders list.
        PreferenceConnector.openedFrom = "my_orders";
        startActivity(intent);

    }
}
