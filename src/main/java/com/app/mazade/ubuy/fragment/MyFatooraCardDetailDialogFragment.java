/*
 * Runs the card-payment step of checkout as a bottom sheet on top of the MFSDK payment SDK, with a
 * Stripe card widget for typing card details. Opening the view initialises the SDK with the API
 * key from paymentMethodData and asks it for the payment methods available for the order total and
 * currency; those results fill PaymentListAdapter, which shows or hides the card widget. Pressing
 * continue builds an execute-payment request from productReviewData and either hands payment to
 * the SDK's own flow or sends the typed card directly. The result goes back to the
 * OnCheckOutNextStep listener, and the same listener is told of other steps by negative codes. The
 * setters for productReviewData, checkoutNextStep and paymentMethodData must run before the view
 * is created or setUpActivity is called, because both read them at once.
 */
package com.app.mazade.ubuy.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mazade.ubuy.UbuyCheckOutActivity;
import com.app.mazade.ubuy.data.CheckoutProductReviewData;
import com.app.mazade.ubuy.data.PaymentMethodData;
import com.app.mazade.ubuy.database.BundleData;
import com.app.mazade.ubuy.delegates.OnCheckOutNextStep;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.Utils;
import com.app.mazade.ubuy.widget.TransparentProgressDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.cybefen.sdk.entity.executepayment.CustomerAddress;
import com.cybefen.sdk.entity.executepayment.MFExecutePaymentRequest;
import com.cybefen.sdk.entity.executepayment_cardinfo.MFCardInfo;
import com.cybefen.sdk.entity.initiatepayment.MFInitiatePaymentRequest;
import com.cybefen.sdk.entity.initiatepayment.MFInitiatePaymentResponse;
import com.cybefen.sdk.entity.initiatepayment.PaymentMethod;
import com.cybefen.sdk.enums.MFCountry;
import com.cybefen.sdk.enums.MFEnvironment;
import com.cybefen.sdk.enums.MFMobileISO;
import com.cybefen.sdk.views.MFResult;
import com.cybefen.sdk.views.MFSDK;
import com.stripe.android.view.CardMultilineWidget;
import com.telsavio.R;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The card widget, inflater, adapter and progress dialog fields are only set once onCreateView has
 * run, so the payment and list methods depend on it having run first.
 */
public class MyFatooraCardDetailDialogFragment extends BaseBottomSheetDialogFragment implements View.OnClickListener {
    public CheckoutProductReviewData productReviewData;
    public OnCheckOutNextStep checkoutNextStep;
    public PaymentMethodData paymentMethodData;
    public String logTag = MyFatooraCardDetailDialogFragment.class.getSimpleName();
    public View checkLayout;
    public CardMultilineWidget cardInputWidget;
    public LayoutInflater layoutInflater;
    public List paymentMethods;
    public PaymentListAdapter paymentAdapter;
    public Activity activity;
    public Dialog checkoutDialog;
    public Context context;
    public TransparentProgressDialog progressDialog;
    public CheckBox defaultCheckBox;
    public TextView checkboxText;
    // Maps the stored country code to the CybeFen mobile dialing code
    public static HashMap mobileIsoCodes = new HashMap();

    static {
        // Keys are lowercase two-letter country codes; for any other code HashMap.get returns
        // null, so the request's mobile country code is left null.
        mobileIsoCodes.put("kw", MFMobileISO.KUWAIT.getCode());
        mobileIsoCodes.put("qa", MFMobileISO.QATAR.getCode());
        mobileIsoCodes.put("jo", MFMobileISO.JORDAN.getCode());
        mobileIsoCodes.put("sa", MFMobileISO.SAUDI_ARABIA.getCode());
        mobileIsoCodes.put("ae", MFMobileISO.UAE.getCode());
        mobileIsoCodes.put("bh", MFMobileISO.BAHRAIN.getCode());
        mobileIsoCodes.put("om", MFMobileISO.OMAN.getCode());
    }

    /**
     * Reads back the three objects whose handles onSaveInstanceState stored in BundleData under
     * the same keys, then reports step -20 to the listener with this fragment, only when a
     * listener came back.
     */
    private void restoreState(Bundle savedInstanceState) {
        checkoutNextStep = (OnCheckOutNextStep) BundleData.retrieve(savedInstanceState.getLong("onCheckoutNextStep"));
        productReviewData = (CheckoutProductReviewData) BundleData.retrieve(savedInstanceState.getLong("payment_data"));
        paymentMethodData = (PaymentMethodData) BundleData.retrieve(savedInstanceState.getLong("paymentMethodData"));
        if (checkoutNextStep != null) {
            checkoutNextStep.onStepCompleted(-20, this);
        }
    }

    /**
     * Chooses the flow by the method's "yes" flag, compared ignoring case, so "YES" also picks the
     * SDK path. Both paths get the same method id.
     */
    public void pay() {
        if (paymentMethodData.getIsSdkPayment().equalsIgnoreCase("yes")) {
            executeSdkPayment(paymentMethodData.getPaymentMethodId());
        } else
            executeCardPayment(paymentMethodData.getPaymentMethodId());
    }

    public void hideProgress() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * Lets the SDK run its own payment screen with the method id, in Arabic unless the app
     * language is English, and routes its invoice-id and result callbacks to this class.
     */
    public final void executeSdkPayment(Integer orderId) {
        progressDialog.show();
        MFExecutePaymentRequest request = buildExecutePaymentRequest(orderId);
        MFSDK.INSTANCE.executePayment(activity, request, Utils.isEnglish(activity) == true ? "en" : "ar", s1 -> {
            return onInvoiceId(s1);
        }, (s, mfResult) -> {
            return onPaymentResult(s, mfResult);
        });
    }

    /**
     * Pays with the card typed into the widget. onClick validates the widget before calling this,
     * and getPaymentMethodCard is read four times for the fields.
     */
    public final void executeCardPayment(Integer orderId) {
        progressDialog.show();
        MFExecutePaymentRequest request = buildExecutePaymentRequest(orderId);
        // Expiry month and year are turned into text by string concatenation, so month 7 gives "7"
        // and year 2027 gives "2027". The last argument is the "save card" checkbox state.
        MFCardInfo cardInfo = new MFCardInfo(cardInputWidget.getPaymentMethodCard().getNumber$payments_core_release(),
                "" + cardInputWidget.getPaymentMethodCard().getExpiryMonth$payments_core_release(),
                "" + cardInputWidget.getPaymentMethodCard().getExpiryYear$payments_core_release(),
                cardInputWidget.getPaymentMethodCard().getCvc$payments_core_release(),
                "Name",
                defaultCheckBox.isChecked());
        MFSDK.INSTANCE.executeDirectPayment(activity, request, cardInfo, Utils.isEnglish(activity) == true ? "en" : "ar",
                this::onInvoiceId, this::onPaymentResult);
    }

    public MFExecutePaymentRequest buildExecutePaymentRequest(Integer orderId) {
        // The grand total is parsed as a double, so "12.500" becomes 12.5. A non-numeric total
        // throws NumberFormatException and a null total throws NullPointerException before any
        // request exists.
        double total = Double.parseDouble(productReviewData.getOrderInfo().getGrandTotal());
        MFExecutePaymentRequest request = new MFExecutePaymentRequest(orderId, total);
        request.setDisplayCurrencyIso(productReviewData.getOrderInfo().getCurrencyCode());

        CustomerAddress customerAddress = new CustomerAddress();
        // Joins name, address line and city with single spaces, so "A", "B", "C" becomes "A B C".
        customerAddress.setAddress(productReviewData.getOrderInfo().getAddress().getName() + " " + productReviewData.getOrderInfo().getAddress().getAddressLine() + " " + productReviewData.getOrderInfo().getAddress().getCity());
        request.setCustomerAddress(customerAddress);

        request.setCustomerName(productReviewData.getOrderInfo().getAddress().getName());
        request.setCustomerReference(productReviewData.getOrderInfo().getReference());
        request.setCustomerEmail(productReviewData.getOrderInfo().getEmail());
        request.setCustomerMobile(productReviewData.getOrderInfo().getAddress().getPhone());
        // Looks up the dialing code from the stored country code in mobileIsoCodes.
        request.setMobileCountryCode((String) mobileIsoCodes.get(PreferenceConnector.getCountryCode(activity)));

        return request;
    }

    public final void hideCardInput() {
        cardInputWidget.setVisibility(View.GONE);
    }

    /**
     * Shows the loader and asks the SDK for payment methods for the total and currency. The
     * request always uses English, whatever the app language.
     */
    public final void loadPaymentMethods() {
        progressDialog.show();
        double total = Double.parseDouble(productReviewData.getOrderInfo().getGrandTotal());
        final MFInitiatePaymentRequest request = new MFInitiatePaymentRequest(total, productReviewData.getOrderInfo().getCurrencyCode());
        // On success the methods replace the adapter's items, which also decides whether the card
        // widget shows. On failure the error is only logged and the list keeps what it had.
        MFSDK.INSTANCE.initiatePayment(request, "en", new Function1<MFResult<MFInitiatePaymentResponse>, Unit>() {
            @Override
            public Unit invoke(MFResult<MFInitiatePaymentResponse> result) {
                if (result instanceof MFResult.Success) {
                    LOG.logMessageWithTag(logTag, "Response: " + new Gson().toJson(((MFResult.Success<MFInitiatePaymentResponse>) result).getResponse()));
                    paymentAdapter.setItems(((MFResult.Success<MFInitiatePaymentResponse>) result).getResponse().getPaymentMethods());
                } else if (result instanceof MFResult.Fail) {
                    LOG.logMessageWithTag(logTag, "Error: " + new Gson().toJson(((MFResult.Fail) result).getError()));
                }
                // Dismissed on both success and failure, so the loader never stays up after the
                // SDK answers.
                progressDialog.dismiss();
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * The SDK callbacks are Kotlin function types, so each handler must return Unit.INSTANCE.
     */
    public final Unit onInvoiceId(String s) {
        Log.d(logTag, "invoiceId: " + s);
        return Unit.INSTANCE;
    }

    public final Unit onPaymentResult(String invoiceId, MFResult result) {
        // The result, success or failure, goes to the listener with code -14 before the loader
        // closes. The branches below only log it.
        checkoutNextStep.onStepCompleted(-14, result);
        progressDialog.dismiss();

        if (result instanceof MFResult.Success) {
            Object paymentResponse = ((MFResult.Success) result).getResponse();
            Log.d(logTag, "Response: " + new Gson().toJson(paymentResponse));
        } else if (result instanceof MFResult.Fail) {
            Object error = ((MFResult.Fail) result).getError();
            Log.d(logTag, "Error: " + new Gson().toJson(error));
        }
        return Unit.INSTANCE;
    }

    public void setProductReviewData(CheckoutProductReviewData productReviewData) {
        this.productReviewData = productReviewData;
    }

    public void setCheckoutNextStep(OnCheckOutNextStep onCheckOutNextStep) {
        this.checkoutNextStep = onCheckOutNextStep;
    }

    public void setPaymentMethodData(PaymentMethodData paymentMethodData) {
        this.paymentMethodData = paymentMethodData;
    }

    public final void showCardInput() {
        cardInputWidget.setVisibility(View.VISIBLE);
    }

    /**
     * A null or empty method list shows the card widget; any non-empty list hides it until
     * selectItem picks a direct-payment method. For example, three returned methods leave the
     * widget hidden.
     */
    public final void updateCardInputVisibility(List paymentMethods) {
        hideCardInput();
        if (paymentMethods == null || paymentMethods.size() == 0)
            showCardInput();
        else
            hideCardInput();
    }

    /**
     * Keeps the selected row as an index into items. Rows are not given ids; selection goes by the
     * position stored in each row's tag.
     */
    public class PaymentListAdapter extends BaseAdapter {
        public List items;
        /**
         * Starts at 0, so the first row shows as selected before any tap.
         */
        public int selectedPosition = 0;

        public PaymentListAdapter(List items, Context context) {
            this.items = items;
        }

        public final void selectItem(View v) {
            // The tag is the Integer position set in getView, unboxed by the cast. The widget
            // shows only when that method allows direct payment.
            selectedPosition = Integer.valueOf((int) v.getTag());
            final PaymentMethod item = (PaymentMethod) getItem(selectedPosition);
            notifyDataSetChanged();
            if (item.getDirectPayment())
                showCardInput();
            else
                hideCardInput();
        }

        /**
         * Replacing the list redraws the rows and re-runs the card-widget visibility rule for the
         * new list.
         */
        public void setItems(List items) {
            this.items = items;
            notifyDataSetChanged();
            updateCardInputVisibility(items);
        }

        @Override
        public int getCount() {
            if (items == null || items.size() == 0)
                return 0;
            return items.size();
        }

        @Override
        public Object getItem(int pos) {
            // A null list or a position at or past the end gives null rather than an exception.
            if (items == null)
                return null;
            if (items.size() > pos)
                return items.get(pos);
            return null;
        }

        @Override
        public long getItemId(int pos) {
            return 0L;
        }

        @Override
        public View getView(int pos, View v, ViewGroup vg) {
            final PaymentMethod pm = (PaymentMethod) getItem(pos);
            // A new row is inflated on every call. The row view passed in is not reused.
            v = layoutInflater.inflate(R.layout.simple_payment_method_myfatoora, null);
            v.findViewById(R.id.selected).setSelected(pos == selectedPosition);
            final ImageView icon = v.findViewById(R.id.brand);
            Glide.with(activity).load(pm.getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.no_media).error(R.drawable.no_media).into(icon);
            // The position tag is what selectItem reads back when the row is tapped.
            v.setTag(pos);
            v.setOnClickListener(v1 -> {
                selectItem(v1);
            });
            return v;
        }
    }

    /**
     * Needs paymentMethodData and checkoutNextStep already set, since it reads the API key and
     * reports step -13 straight away. The loader it shows is closed when onCreateView runs.
     */
    public void setUpActivity(Activity activity) {
        this.activity = activity;
        this.context = this.activity;
        this.progressDialog = new TransparentProgressDialog(activity);
        MFSDK.INSTANCE.setUpActionBar(activity.getString(R.string.secure_checkout), R.color.ubuy_black, R.color.action_color, true);
        // The SDK is set up for Saudi Arabia and the live environment whatever the stored country
        // code is. onCreateView repeats this setup.
        MFSDK.INSTANCE.init(paymentMethodData.getApiKey(), MFCountry.SAUDI_ARABIA, MFEnvironment.LIVE);
        checkoutDialog = ((UbuyCheckOutActivity) activity).checkoutDialog;
        checkoutNextStep.onStepCompleted(-13, null);
        this.progressDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.continue_payment:
                // Only the card path validates the typed card fields. The SDK path pays without
                // that check.
                if (!paymentMethodData.getIsSdkPayment().equalsIgnoreCase("yes")) {
                    // validateAllFields checks the typed card fields. An invalid card stops here
                    // with no step reported and no loader shown.
                    final boolean isValid = cardInputWidget.validateAllFields();
                    if (isValid) {
                        checkoutNextStep.onStepCompleted(-13, null);
                        progressDialog.show();
                        pay();
                    }

                } else
                    pay();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater is kept because the adapter inflates its rows with it later.
        this.layoutInflater = inflater;
        // The loader setUpActivity showed gives way to this view's own.
        hideProgress();
        this.progressDialog = new TransparentProgressDialog(getActivity());
        // A view kept from an earlier creation is detached from its old parent first, since
        // Android refuses to add a view that already has a parent. It is then reused with a fresh
        // payment-method load and no re-inflation or state restore.
        if (null != view) {
            if (view.getParent() != null)
                ((ViewGroup) view.getParent()).removeView(view);
            loadPaymentMethods();
            return view;
        }
        // State is restored before inflation so the listener and order data are back before the
        // SDK setup and the payment-method load read them.
        if (savedInstanceState != null)
            restoreState(savedInstanceState);
        view = inflater.inflate(R.layout.fragment_my_fathoora_card_details, container, false);
        context = getActivity();
        paymentAdapter = new PaymentListAdapter(paymentMethods, context);
        cardInputWidget = view.findViewById(R.id.card_input_widget);
        view.findViewById(R.id.continue_payment).setOnClickListener(this);
        cardInputWidget.setShouldShowPostalCode(false);
        cardInputWidget.setPostalCodeRequired(false);
        checkLayout = view.findViewById(R.id.check_layout);
        defaultCheckBox = view.findViewById(R.id.make_default);
        checkboxText = view.findViewById(R.id.checkbox_text);
        checkboxText.setText("Save card for future purchases");
        checkLayout.setVisibility(View.GONE);
        // A non-empty saved card shows and pre-checks "save card". Otherwise the layout stays hidden.
        if (PreferenceConnector.getSavedCard(getActivity()) != null && PreferenceConnector.getSavedCard(getActivity()).length() > 0) {
            checkLayout.setVisibility(View.VISIBLE);
            defaultCheckBox.setChecked(true);
        } else {
            checkLayout.setVisibility(View.GONE);
        }
        MFSDK.INSTANCE.setUpActionBar(getString(R.string.secure_checkout), R.color.ubuy_black, R.color.action_color, true);
        // Runs again here because this is the point where the SDK is set up when onCreateView is
        // the first entry point.
        MFSDK.INSTANCE.init(paymentMethodData.getApiKey(), MFCountry.SAUDI_ARABIA, MFEnvironment.LIVE);
        // The widget starts visible; the method list that loadPaymentMethods returns may hide it
        // again.
        showCardInput();
        loadPaymentMethods();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Closing the loader with the view keeps it from staying on screen once the sheet's view
        // is gone.
        if (progressDialog != null)
            progressDialog.dismiss();
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // BundleData keeps the objects and returns long handles. Only the handles go into the
        // Bundle, under the keys restoreState reads.
        outState.putLong("onCheckoutNextStep", BundleData.store(checkoutNextStep));
        outState.putLong("payment_data", BundleData.store(productReviewData));
        outState.putLong("paymentMethodData", BundleData.store(paymentMethodData));

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs the host activity to be UbuyCheckOutActivity, since the cast throws
        // ClassCastException for any other activity. The loader shown here closes when a
        // payment-method load or payment result comes back.
        checkoutDialog = ((UbuyCheckOutActivity) getActivity()).checkoutDialog;
        checkoutNextStep.onStepCompleted(-13, null);
        progressDialog.show();
    }
}
