/*
 * Builds a receipt screen from the transaction state held by the FinancialTrxManager singleton and
 * passes the payment outcome out of the plugin. When the view is created, onViewCreated stores the
 * root view and calls initUi, which looks up the row views, fills the message, order number and
 * cost rows, and then, once per argument bundle, sends a success or failure to
 * FawrySdk.fawrySdkCallback. Each value branches on the payment method type read from the manager,
 * choosing between the bill upload response and the anonymous pay response. The close action
 * repeats that choice to build a result Intent, sets it on the host activity and finishes it.
 */
package com.selvetor.android.fawryplugin.views.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.managers.FinancialTrxManager;
import com.selvetor.android.fawryplugin.models.AnonymousPayResponse;
import com.selvetor.android.fawryplugin.models.BillUploadResponse;
import com.selvetor.android.fawryplugin.models.Cost;
import com.selvetor.android.fawryplugin.models.PaymentMethod;
import com.selvetor.android.fawryplugin.utils.DateTimeUtils;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomTextView;

/**
 * Shows the payment receipt and reports the payment result to the SDK callback.
 * Payment method type 1 is card payment, which uses the anonymous pay response;
 * the other types use the bill upload response.
 */
public class ReceiptFragment extends BaseFragment {

    public static final String RECEIPT_FRAGMENT_TAG = "RECEIPT_FRAGMENT_TAG";
    /**
     * Argument key under which getInstance stores the selected payment method type.
     */
    public static final String SELECTED_PAYMENT_METHOD_TYPE = "SELECTED_PAYMENT_METHOD_TYPE";
    /**
     * Argument key of a boolean that initUi sets before notifying, so the callback fires for the
     * first view creation of a given argument bundle only.
     */
    private static final String PAYMENT_NOTIFIED = "PAYMENT_NOTIFIED";
    /**
     * Suffix appended to every displayed amount; the leading space separates it from the number,
     * so 150.0 is shown as "150.0 EGP".
     */
    private static final String CURRENCY = " EGP";
    /**
     * Root view set in onViewCreated; every findViewById lookup here goes through it, so no lookup
     * may run before onViewCreated.
     */
    private View fragmentView;
    private FawryPluginCustomTextView receiptUserMessageTextView;
    /**
     * Row containers that setData hides when their amount is exactly zero.
     */
    private View orderAmountContainer, shippingCostContainer, fixedFeestContainer, payAtFawryContainer, totalContainer;
    private FawryPluginCustomTextView orderAmountValueTextView, shippingCostValueTextView, fixedFeesValueTextView,
            payAtDeliveryCostValueTextView, totalValueTextView, fawryOrderNumberValueTextView;
    private CardView fawryOrderNumberCardView;

    /**
     * Returns the message code of the bill upload or anonymous pay response,
     * used as the error message in callbacks
     */
    private String getErrorMessage() {
        // Any type other than 1 reads the bill upload response and type 1 reads the anonymous pay
        // response; the message code of whichever is chosen is returned.
        return ((FinancialTrxManager.getInstance().getPaymentMethod().getType() != 1) ? (FinancialTrxManager
                .getInstance().getBillUploadResponse()) :
                FinancialTrxManager
                        .getInstance().getAnonymousPayResponse()).getMessageCode();
    }

    /**
     * This function to get Expiry date, -1 for card payments
     */
    private long getExpiryDate() {
        // For non-card types the expiry is read from the nested bill info of the upload response.
        if (FinancialTrxManager.getInstance().getPaymentMethod().getType() != 1) {
            return FinancialTrxManager
                    .getInstance().getBillUploadResponse().getBillInfo().getBillInfo().getExpiryDate();
        }

        // Card payments carry no expiry, so -1 is returned and later sent as the expiry_date_key
        // extra.
        return -1;
    }

    /**
     * Public no-argument constructor, which the framework needs when it recreates the fragment.
     */
    public ReceiptFragment() {
        // Arguments are kept with the fragment's state, so the notified flag outlives a recreation.
        setArguments(new Bundle());
    }

    /**
     * Creates a new instance holding the selected payment method type
     *
     * @param selectedPaymentMethodType
     */
    public static ReceiptFragment getInstance(int selectedPaymentMethodType) {
        // This bundle replaces the empty one set by the constructor, so PAYMENT_NOTIFIED starts
        // out absent in both cases.
        Bundle bundle = new Bundle();
        bundle.putInt(SELECTED_PAYMENT_METHOD_TYPE, selectedPaymentMethodType);
        ReceiptFragment receiptFragment = new ReceiptFragment();
        receiptFragment.setArguments(bundle);
        return receiptFragment;
    }

    /**
     * Get reference number to the transaction
     */
    private String getRefNumber() {
        // Non-card types take the billing account from the bill info; the card type takes it from
        // the payment response info.
        if (FinancialTrxManager.getInstance().getPaymentMethod().getType() != 1) {
            return FinancialTrxManager
                    .getInstance().getBillUploadResponse().getBillInfo().getBillInfo().getBillingAccount();

        }

        return FinancialTrxManager
                .getInstance().getAnonymousPayResponse().getPaymentResponseInfo().getBillingAccount();
    }

    /**
     * used to notify the SDK callback of the fawry plugin result
     */
    private void handlePaymentNotify() {

        // Extras collected here are handed to the callback as a Bundle through getExtras.
        Intent result = new Intent();

        // Status code 200 on the selected response counts as success; any other code takes the
        // failure branch.
        if ((FinancialTrxManager.getInstance().getPaymentMethod().getType()
                != 1 ? FinancialTrxManager.getInstance().getBillUploadResponse() :
                FinancialTrxManager
                        .getInstance().getAnonymousPayResponse()).getStatusCode() == 200) {

            result.putExtra("request_result", 200);
            result.putExtra("trx_id", getRefNumber());
            result.putExtra("expiry_date_key", getExpiryDate());
            // The custom_param extra is read from the Intent that started the host activity and
            // passed through unchanged, which needs the fragment to be attached.
            result.putExtra("custom_param",
                    getActivity().getIntent().getSerializableExtra("custom_param"));
            // This runs from initUi on the first view creation only, so the callback fires once
            // even when this view is recreated.
            FawrySdk.fawrySdkCallback.paymentOperationSuccess(getRefNumber(), result.getExtras());

        } else {
            // Failures are reported with result code 199 and the response's message code as
            // error_message.
            result.putExtra("request_result", 199);
            result.putExtra("error_message", getErrorMessage());
            result.putExtra("custom_param",
                    getActivity().getIntent().getSerializableExtra("custom_param"));
            FawrySdk.fawrySdkCallback.paymentOperationFailure(getErrorMessage(), result.getExtras());

        }

    }

    /**
     * used to init order number views
     */
    private void initFawryOrderNumber() {

        // Order number views are looked up separately so setOrderNumberData can fill the text or
        // hide the whole card.
        fawryOrderNumberCardView = fragmentView.findViewById(R.id.fawry_order_number_card_view);
        fawryOrderNumberValueTextView = fragmentView.findViewById(R.id.order_number_value_text_view);

    }

    /**
     * Used this init fragment views
     */
    private void initReceiptViews() {

        // order amount view
        orderAmountContainer = fragmentView.findViewById(R.id.order_amount_row);
        orderAmountValueTextView = fragmentView.findViewById(R.id.order_amount_value_text_view);

        // Shipping cost view
        shippingCostContainer = fragmentView.findViewById(R.id.shipping_cost_row);
        shippingCostValueTextView = fragmentView.findViewById(R.id.shipping_cost_value_text_view);

        // Fixed fees view
        fixedFeestContainer = fragmentView.findViewById(R.id.fixed_fees_row);
        fixedFeesValueTextView = fragmentView.findViewById(R.id.fixed_fees_value_text_view);

        // Pay at delivery view
        payAtFawryContainer = fragmentView.findViewById(R.id.pay_at_delivery_fees_row);
        payAtDeliveryCostValueTextView = fragmentView.findViewById(R.id.pay_at_delivery_value_text_view);

        // Total view
        totalValueTextView = fragmentView.findViewById(R.id.cost_value_text_view);
    }

    /**
     * Used to set receipt data
     */
    private void setData() {

        // Set user message
        setFawryUserMessage();
        setOrderNumberData();

        // A missing COD cost counts as 0, which later hides the pay-at-delivery row.
        double pay_at_delivery_price;
        if (FinancialTrxManager.getInstance().getCODCost() != null) {
            pay_at_delivery_price = FinancialTrxManager.getInstance().getCODCost().getValue();
        } else {
            pay_at_delivery_price = 0;
        }
        // Each cost may be null and then counts as 0.
        Cost shippingCost = FinancialTrxManager.getInstance().getShippingCost();
        Cost orderAmountCost = FinancialTrxManager.getInstance().getOrderAmountCost();
        Cost fixedCost = FinancialTrxManager.getInstance().getFixedCost();
        double shipping_cost_price = shippingCost != null ? FinancialTrxManager.getInstance().getShippingCost().getValue() : 0;
        double amount_price = orderAmountCost != null ? FinancialTrxManager.getInstance().getOrderAmountCost().getValue() : 0;
        double fixed_price = fixedCost != null ? fixedCost.getValue() : 0;
        // Worked example: order 100, shipping 20, fixed 5 and no COD cost give a total of 125.0,
        // shown as "125.0 EGP" with the pay-at-delivery row hidden.
        double total_price = pay_at_delivery_price + shipping_cost_price + amount_price + fixed_price;
        // The order amount row is shown even when the amount is 0, unlike the optional rows below.
        orderAmountValueTextView.setText(amount_price + CURRENCY);
        // The comparison is exact, so only a value of exactly 0.0 hides the row.
        if (shipping_cost_price != 0) {
            shippingCostValueTextView.setText(shipping_cost_price + CURRENCY);
        } else {
            shippingCostContainer.setVisibility(View.GONE);
        }
        if (fixed_price != 0) {
            fixedFeesValueTextView.setText(fixed_price + CURRENCY);
        } else {
            fixedFeestContainer.setVisibility(View.GONE);
        }
        if (pay_at_delivery_price != 0) {
            payAtDeliveryCostValueTextView.setText(pay_at_delivery_price + CURRENCY);
        } else {
            payAtFawryContainer.setVisibility(View.GONE);
        }

        // The total row is never hidden and includes every cost summed above.
        totalValueTextView
                .setText(total_price + CURRENCY);

    }

    /**
     * Used to set the user message for the selected payment method
     */
    private void setFawryUserMessage() {

        // The message view is looked up here rather than in initReceiptViews, so this method must
        // run after onViewCreated.
        receiptUserMessageTextView = fragmentView.findViewById(R.id.receipt_user_message_text_view);

        PaymentMethod paymentMethod = FinancialTrxManager.getInstance().getPaymentMethod();
        // Types 2, 0 and 1 each get their own message; any other type leaves the layout's text
        // unchanged.
        if (paymentMethod.getType() == 2) {

            // Show pay at delivery message
            receiptUserMessageTextView.setText(getString(R.string.pay_at_delivery_receipt_message));
        } else if (paymentMethod.getType() == 0) {

            // Set Date on pay at fawry message
            String convertedTimeMillisToDate = DateTimeUtils.convertTimeStampToFormattedDate(FinancialTrxManager
                    .getInstance().getBillUploadResponse().getBillInfo().getBillInfo().getExpiryDate());
            // The bill expiry timestamp is formatted by DateTimeUtils and inserted into the string
            // resource, and the result is then parsed as HTML.
            String formattedFawryMessage = String.format(getResources().getString(R.string.pay_with_fawry_receipt_message),
                    convertedTimeMillisToDate);
            Spanned styledMessageText = Html.fromHtml(formattedFawryMessage);

            // set message text
            receiptUserMessageTextView.setText(styledMessageText);
            // LinkMovementMethod makes links in the parsed HTML clickable.
            receiptUserMessageTextView.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (paymentMethod.getType() == 1) {

            // Show pay using card message
            receiptUserMessageTextView.setText(getString(R.string.pay_using_cc_receipt_message));
        }
    }

    /**
     * Used to set order number data
     */
    private void setOrderNumberData() {

        // Uses the same type test and billing account source as getRefNumber.
        String trxId;
        trxId = (FinancialTrxManager.getInstance().getPaymentMethod().getType() != 1 ?
                FinancialTrxManager
                .getInstance().getBillUploadResponse().getBillInfo().getBillInfo().getBillingAccount() :
                FinancialTrxManager
                        .getInstance().getAnonymousPayResponse().getPaymentResponseInfo().getBillingAccount());
        // A null billing account hides the order number card instead of showing empty text.
        if (trxId != null) {

            // Set order number text
            fawryOrderNumberValueTextView
                    .setText(trxId);

        } else {

            // If order number does not exist hide the CardView
            fawryOrderNumberCardView.setVisibility(View.GONE);
        }
    }


    @Override
    public void initUi(View fragmentView) {

        // Base setup runs first, before any receipt views are touched.
        super.initUi(fragmentView);

        // Views must be looked up before setData writes to them, or its field references would
        // still be null.
        initReceiptViews();

        // Init fawry order number container
        initFawryOrderNumber();

        // Set Data
        setData();

        // The flag is stored before handlePaymentNotify runs, so a later initUi call on the same
        // arguments skips the notification.
        if (!getArguments().getBoolean(PAYMENT_NOTIFIED, false)) {
            getArguments().putBoolean(PAYMENT_NOTIFIED, true);
            handlePaymentNotify();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_receipt, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // The view is stored before initUi because every lookup reads it from this field.
        fragmentView = view;
        initUi(fragmentView);
    }

    @Override
    public boolean enablePhysicalBackButton() {
        // Both back button hooks return false; the close action below finishes the activity with a
        // result.
        return false;
    }

    @Override
    public boolean enableAppBarBackButton() {
        return false;
    }

    @Override
    public String getSecondActionButtonLabel() {
        // Label for the second app bar action, whose behavior comes from
        // getSecondActionButtonRunnable.
        return getString(R.string.app_bar_close_button);
    }

    @Override
    public Runnable getSecondActionButtonRunnable() {

        return new Runnable() {
            @Override
            public void run() {

                Intent result = new Intent();
                // Same type-1 test as the other methods: card payments read the anonymous pay
                // response.
                boolean isAnonymousPaymentResponse = (FinancialTrxManager.getInstance().getPaymentMethod().getType() == 1);

                String trxId;
                int statusCode;
                String errorMessage;
                long expiryDate;

                if (isAnonymousPaymentResponse) {

                    AnonymousPayResponse anonymousPayResponse = FinancialTrxManager
                            .getInstance().getAnonymousPayResponse();

                    trxId = anonymousPayResponse.getPaymentResponseInfo().getBillingAccount();
                    statusCode = anonymousPayResponse.getStatusCode();
                    errorMessage = anonymousPayResponse.getMessageCode();
                    // Card payments have no expiry, matching getExpiryDate.
                    expiryDate = -1;
                } else {

                    BillUploadResponse billUploadResponse = FinancialTrxManager.getInstance().getBillUploadResponse();
                    trxId = billUploadResponse.getBillInfo().getBillInfo().getBillingAccount();
                    statusCode = billUploadResponse.getStatusCode();
                    errorMessage = billUploadResponse.getMessageCode();
                    expiryDate = billUploadResponse.getBillInfo().getBillInfo().getExpiryDate();
                }

                // Unlike handlePaymentNotify, trx_id and expiry go out only on success and
                // error_message only on failure; custom_param is added in both cases.
                if (statusCode == 200) {
                    result.putExtra("request_result", 200);
                    result.putExtra("trx_id", trxId);
                    result.putExtra("expiry_date_key", expiryDate);
                } else {
                    result.putExtra("request_result", 199);
                    result.putExtra("error_message", errorMessage);
                }

                result.putExtra("custom_param",
                        getActivity().getIntent().getSerializableExtra("custom_param"));
                // RESULT_OK is set even on failure; the outcome is carried by the request_result
                // extra, 200 or 199.
                getActivity().setResult(Activity.RESULT_OK, result);
                // Finishing the host activity delivers the result to whoever started it and closes
                // the plugin flow.
                getActivity().finish();

            }
        };
    }
}
