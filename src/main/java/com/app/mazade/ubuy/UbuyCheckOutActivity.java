package com.app.mazade.ubuy;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.CheckoutGrandTotal;
import com.app.mazade.ubuy.data.CheckoutProductReviewData;
import com.app.mazade.ubuy.data.PaymentLinkData;
import com.app.mazade.ubuy.data.PaymentMethodData;
import com.app.mazade.ubuy.delegates.OnCheckOutNextStep;
import com.app.mazade.ubuy.fragment.BaseBottomSheetDialogFragment;
import com.app.mazade.ubuy.fragment.CyberSecureCardDetailDialogFragment;
import com.app.mazade.ubuy.fragment.MyFatooraCardDetailDialogFragment;
import com.app.mazade.ubuy.fragment.StripCardDetailDialogFragment;
import com.app.mazade.ubuy.modul.FawryModule;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.JavaScriptInterface;
import com.app.mazade.ubuy.utils.MyToast;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.Utils;
import com.app.mazade.ubuy.widget.TransparentProgressDialog;
import com.cybefen.sdk.entity.executepayment_cardinfo.MFDirectPaymentResponse;
import com.cybefen.sdk.entity.paymentstatus.MFGetPaymentStatusResponse;
import com.cybefen.sdk.views.MFResult;
import com.google.gson.reflect.TypeToken;
import com.selvetor.android.fawryplugin.interfaces.FawrySdkCallback;
import com.stripe.android.PaymentIntentResult;
import com.telsavio.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The in-app checkout, opened for carts whose webcheckout is "no" (the others open
 * WebDetailViewCheckOut) and by a detail's buy-now; opened without an address, it goes through the
 * address step first (chooseAddress). It shows the delivery address handed in by the address book and the
 * quote's grand total, asks the server for the quote's payment link and runs the payment page in
 * paymentWebView. CheckoutPaymentUrlClient reads the page's status and reports it to
 * onBottomSheetAction: -10 paid, -11 failed. The card forms shown over this screen use its
 * retryDialog and checkoutDialog, and the dLocal card page hands its token to handleDlocalToken.
 * Paying first asks for the quote's review: its payment_method_code opens the Stripe card form
 * (cryozonic_stripe), the Cyber Secure one (cyber_secure) or, with the website's payment method,
 * the MyFatoora one (myfatoora), the Fawry plugin's payment screens (fawry); a bank transfer (banktransfer) places
 * the order unpaid; dLocal (dlocal) pays on its page in DLocalWebCheckoutActivity; any other pays on the payment page.
 * A card form reports its steps to onStepCompleted.
 */
public class UbuyCheckOutActivity extends BaseActivity implements OnCheckOutNextStep {
    // Codes of their own: GsonResponseBodyConverter reads 10000197 to 10000207 as the home's onesearch answers.
    public static final int grandTotalRequestCode = 10000301;
    public static final int paymentLinkRequestCode = 10000302;
    public static final int paymentPaidCode = -10;
    public static final int paymentFailedCode = -11;
    public static final int reviewRequestCode = 10000303;
    public static final int paymentIntentRequestCode = 10000304;
    public static final int placeOrderRequestCode = 10000305;
    public static final int paymentMethodRequestCode = 10000306;
    public static final int addAddressRequestCode = 10000307;
    public static final int dLocalCheckoutRequestCode = 10000308;

    public WebView paymentWebView;
    public Dialog retryDialog;
    public Dialog checkoutDialog;
    /**
     * What the order is placed with: the address from the intent and, once the card page gives
     * one, the dLocal token. The payment page's outcome is reported with it.
     */
    public JSONObject orderData = new JSONObject();
    public TextView addressText, grandTotalText;
    /** The card form shown for the quote's payment method. */
    public BaseBottomSheetDialogFragment cardForm;
    /** The quote's review, asked at pay. */
    public CheckoutProductReviewData review;

    /**
     * The popup windows of the payment page are built on this screen's context.
     */
    public static Context getWebContext(UbuyCheckOutActivity activity) {
        return activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ubuy_check_out);
        setupNavigationDrawer(-1, getIntent());
        checkoutDialog = new TransparentProgressDialog(this);
        retryDialog = new Dialog(this);
        retryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        retryDialog.setContentView(R.layout.dialog_error);
        retryDialog.findViewById(R.id.retry).setOnClickListener(view -> {
            retryDialog.dismiss();
            requestReview();
        });
        retryDialog.findViewById(R.id.ok_enable).setOnClickListener(view -> retryDialog.dismiss());

        addressText = findViewById(R.id.checkout_address);
        grandTotalText = findViewById(R.id.checkout_grand_total);
        try {
            orderData.put("address_id", getIntent().getStringExtra("address.id"));
            orderData.put("address_type", getIntent().getStringExtra("addressType"));
        } catch (JSONException e) {
            ExceptionUtils.logException(e);
        }
        addressText.setText(getIntent().getStringExtra("saveAddress"));
        findViewById(R.id.checkout_pay).setOnClickListener(view -> requestReview());
        if (getIntent().getStringExtra("address.id") == null) {
            chooseAddress();
            return;
        }
        refreshCartCount(); // the badge's active items: no screen before may have asked (BaseActivity.onResume asks on a few)
        requestCheckout(grandTotalRequestCode, "checkout/grandtotal", new CheckoutGrandTotalTypeToken().getType());
    }

    /**
     * The address step of a checkout opened without an address (the cart's checkout, a detail's buy-now): a
     * customer with no saved address adds one first (CheckOutAddressActivity); the address book then picks
     * the address and opens the checkout again with it (AddressBookFragment in checkout mode).
     */
    public void chooseAddress() {
        if (!PreferenceConnector.getBoolean2(this, "address_exit", false)) {
            startActivityForResult(new Intent(this, CheckOutAddressActivity.class), addAddressRequestCode);
            return;
        }
        startActivity(new Intent(this, AddressBookActivity.class).putExtra("isCheckOut", true));
        finish();
    }

    /**
     * Back from adding an address: the address book follows once one is saved, else the checkout ends.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == dLocalCheckoutRequestCode && data != null && data.hasExtra("retry.payment.payment")) {
            retryDialog.show(); // the DLocal web checkout's failed payment asked to retry
        } else if (requestCode == addAddressRequestCode) {
            if (PreferenceConnector.getBoolean2(this, "address_exit", false)) {
                chooseAddress();
            } else {
                finish();
            }
        }
    }

    /**
     * Asks for the quote's payment link; the answer opens the payment page.
     */
    public void requestPaymentLink() {
        requestCheckout(paymentLinkRequestCode, "checkout/paymentlink", new PaymentLinkTypeToken().getType());
    }

    public void requestReview() {
        requestCheckout(reviewRequestCode, "checkout/review", new TypeToken<BaseData<CheckoutProductReviewData>>() {
        }.getType());
    }

    private void requestCheckout(int requestCode, String path, java.lang.reflect.Type responseType) {
        BaseRequestData requestData = new BaseRequestData();
        requestData.setRequestCode(requestCode);
        serviceRequest = new RequestedServiceDataModel(this, this);
        serviceRequest.setRequestData(requestData);
        serviceRequest.setEndpoint(Utils.getBaseUrl(this) + path); // as the other checkout screens ask: data and answer encrypted
        serviceRequest.putParam(storeIdKey, PreferenceConnector.getString2(this, "storeid", "1"));
        serviceRequest.putParam("website_id", PreferenceConnector.getString2(this, "website_id", ""));
        serviceRequest.putParam(quoteIdKey, PreferenceConnector.getUserCountry(this));
        serviceRequest.putParam("user_id", PreferenceConnector.getAmazonStoreValue(this));
        serviceRequest.putParam("address_id", orderData.optString("address_id"));
        serviceRequest.putParam("dlocal_token", orderData.optString("dlocal_token"));
        serviceRequest.putParam("payment_method_id", orderData.optString("payment_method_id"));
        serviceRequest.putParam("payment_intent_id", orderData.optString("payment_intent_id"));
        serviceRequest.setResponseType(responseType);
        serviceRequest.execute();
    }

    @Override
    public void onSuccess(BaseResponseData response, BaseRequestData requestData) {
        switch (requestData.getRequestCode()) {
            case grandTotalRequestCode:
                CheckoutGrandTotal total = ((BaseData<CheckoutGrandTotal>) response).getData();
                if (total != null) {
                    grandTotalText.setText(total.getGrandTotal());
                }
                break;
            case paymentLinkRequestCode:
                PaymentLinkData link = ((BaseData<PaymentLinkData>) response).getData();
                String url = link == null ? null : (link.getPaymentLink() != null ? link.getPaymentLink() : link.getCheckoutUrl());
                if (url == null) {
                    MyToast.show(this, response.getMsg(), false);
                } else {
                    try {
                        orderData.put("order_number", link.getOrderNumber());
                    } catch (JSONException e) {
                        ExceptionUtils.logException(e);
                    }
                    if (review != null && "dlocal".equalsIgnoreCase(review.getPaymentMethodCode())) {
                        // dLocal takes the card on its own page, in the web checkout, which places the order and shows its result
                        startActivityForResult(new Intent(this, DLocalWebCheckoutActivity.class).putExtra("web.url.full", url)
                                .putExtra("order.id", link.getOrderNumber()).putExtra("order.review.data", review), dLocalCheckoutRequestCode);
                    } else {
                        openPaymentPage(url);
                    }
                }
                break;
            case reviewRequestCode:
                review = ((BaseData<CheckoutProductReviewData>) response).getData();
                openCardForm(review);
                break;
            case paymentIntentRequestCode:
                PaymentLinkData intent = ((BaseData<PaymentLinkData>) response).getData();
                try {
                    orderData.put("order_number", intent.getOrderNumber());
                } catch (JSONException e) {
                    ExceptionUtils.logException(e);
                }
                if (cardForm instanceof StripCardDetailDialogFragment) {
                    ((StripCardDetailDialogFragment) cardForm).retryPayment(intent);
                } else {
                    ((CyberSecureCardDetailDialogFragment) cardForm).startPaymentConfirmation(intent);
                }
                break;
            case paymentMethodRequestCode:
                ((MyFatooraCardDetailDialogFragment) cardForm).setPaymentMethodData(((BaseData<PaymentMethodData>) response).getData());
                ((MyFatooraCardDetailDialogFragment) cardForm).setUpActivity(this);
                cardForm.show(getSupportFragmentManager(), "myfatoora");
                break;
            case placeOrderRequestCode:
                try {
                    orderData.put("order_number", ((BaseData<PaymentLinkData>) response).getData().getOrderNumber()); // a bank transfer's order has no payment before
                } catch (JSONException e) {
                    ExceptionUtils.logException(e);
                }
                onBottomSheetAction(paymentPaidCode, orderData);
                break;
            default:
                super.onSuccess(response, requestData);
        }
    }

    /**
     * Shows the card form of the review's payment method; other methods pay on the payment page.
     */
    public void openCardForm(CheckoutProductReviewData review) {
        String code = review == null ? "" : String.valueOf(review.getPaymentMethodCode());
        if (code.equalsIgnoreCase("cryozonic_stripe")) {
            StripCardDetailDialogFragment form = new StripCardDetailDialogFragment();
            form.setProductReviewData(review);
            form.setNextStepListener(this);
            cardForm = form;
        } else if (code.equalsIgnoreCase("cyber_secure")) {
            CyberSecureCardDetailDialogFragment form = new CyberSecureCardDetailDialogFragment();
            form.setCheckoutData(review);
            form.setNextStepListener(this);
            cardForm = form;
        } else if (code.equalsIgnoreCase("myfatoora")) {
            MyFatooraCardDetailDialogFragment form = new MyFatooraCardDetailDialogFragment();
            form.setProductReviewData(review);
            form.setCheckoutNextStep(this);
            cardForm = form;
            requestCheckout(paymentMethodRequestCode, "checkout/paymentmethod", new TypeToken<BaseData<PaymentMethodData>>() {
            }.getType());
            return;
        } else if (code.equalsIgnoreCase("banktransfer")) {
            // Paid by transfer outside the app: the order is placed pending, and its slip uploaded later (UploadBackSlipActivity).
            requestCheckout(placeOrderRequestCode, "checkout/placeorder", new PaymentLinkTypeToken().getType());
            return;
        } else if (code.equalsIgnoreCase("fawry")) {
            FawryModule fawry = new FawryModule(this, review);
            if (fawry.initFawrySdk(new FawrySdkCallback() {
                @Override
                public void paymentOperationSuccess(String trxId, Bundle extras) {
                    onStepCompleted(paymentPaidCode, trxId); // the order is placed with Fawry's reference
                }

                @Override
                public void paymentOperationFailure(String errorMessage, Bundle extras) {
                    onBottomSheetAction(paymentFailedCode, orderData);
                }
            }, addressText.getText().toString())) {
                fawry.startPayment();
            }
            return;
        } else {
            requestPaymentLink();
            return;
        }
        cardForm.show(getSupportFragmentManager(), code);
    }

    /**
     * A card form's step: -19 (MyFatoora: -20) a form restored after a restart, -1 the Cyber Secure card (its
     * payment method is made next), -23 the payment method, for which the server makes the
     * payment intent that the form confirms; -10 paid (the Stripe intent, or the reference of a payment that the gateway's
     * SDK took), so the order is placed with it; -11 failed. The Stripe form sends -23 from its worker thread. MyFatoora's
     * -14 is the gateway's answer: paid, the order is placed with its invoice; declined, it fails.
     */
    @Override
    public void onStepCompleted(int stepNo, Object result) {
        runOnUiThread(() -> {
            try {
                if (stepNo == -19 || stepNo == -20) {
                    cardForm = (BaseBottomSheetDialogFragment) result;
                } else if (stepNo == -1) {
                    ((CyberSecureCardDetailDialogFragment) cardForm).initStripe();
                } else if (stepNo == -23) {
                    orderData.put("payment_method_id", result);
                    requestCheckout(paymentIntentRequestCode, "checkout/paymentintent", new PaymentLinkTypeToken().getType());
                } else if (stepNo == paymentPaidCode) {
                    orderData.put("payment_intent_id", result instanceof PaymentIntentResult ? ((PaymentIntentResult) result).getIntent().getId() : result);
                    requestCheckout(placeOrderRequestCode, "checkout/placeorder", new PaymentLinkTypeToken().getType());
                } else if (stepNo == -14 && result instanceof MFResult.Success) {
                    cardForm.dismiss();
                    Object paid = ((MFResult.Success<?>) result).getResponse();
                    onStepCompleted(paymentPaidCode, (paid instanceof MFDirectPaymentResponse ? ((MFDirectPaymentResponse) paid).getMfPaymentStatusResponse() : (MFGetPaymentStatusResponse) paid).getInvoiceId());
                } else if (stepNo == -14 && result instanceof MFResult.Fail) {
                    cardForm.dismiss();
                    onBottomSheetAction(paymentFailedCode, orderData);
                } else if (stepNo == paymentFailedCode) {
                    onBottomSheetAction(paymentFailedCode, orderData);
                }
            } catch (JSONException e) {
                ExceptionUtils.logException(e);
            }
        });
    }

    /**
     * Shows the payment page in place of the order details.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void openPaymentPage(String url) {
        paymentWebView = findViewById(R.id.payment_web_view);
        paymentWebView.getSettings().setJavaScriptEnabled(true);
        paymentWebView.getSettings().setSupportMultipleWindows(true);
        paymentWebView.addJavascriptInterface(new JavaScriptInterface(this), "Mobile");
        paymentWebView.setWebChromeClient(new CheckoutPopupChromeClient(this));
        paymentWebView.setWebViewClient(new CheckoutPaymentUrlClient(this, orderData));
        findViewById(R.id.order_detail).setVisibility(View.GONE);
        paymentWebView.setVisibility(View.VISIBLE);
        paymentWebView.loadUrl(url);
    }

    /**
     * The payment page's outcome. A paid order empties the cart and opens the orders; a failed
     * one offers to retry the payment.
     */
    public void onBottomSheetAction(int actionCode, JSONObject order) {
        if (actionCode == paymentPaidCode) {
            PreferenceConnector.requestCount = 0;
            setCartCount(0);
            MyToast.show(this, getString(R.string.order_placed, order.optString("order_number")), true);
            startActivity(new Intent(this, MyOrderActivity.class));
            finish();
        } else if (actionCode == paymentFailedCode) {
            retryDialog.show();
        }
    }

    /**
     * The dLocal card page's token: the payment is asked again with it.
     */
    public void handleDlocalToken(String tokenResponse) {
        runOnUiThread(() -> {
            try {
                orderData.put("dlocal_token", tokenResponse);
            } catch (JSONException e) {
                ExceptionUtils.logException(e);
            }
            requestPaymentLink();
        });
    }
}
