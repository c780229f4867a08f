/*
 * Runs Google Pay checkout with Stripe tokenization and reports results to an OnCheckOutNextStep
 * listener. The caller gets the shared instance and sets the review data. It then calls
 * initPaymentsClient, which configures Stripe with the review data's key and creates a production
 * PaymentsClient. Next, checkReadiness reports code -17 with "yes" or "no". requestPayment builds
 * a request from the review total and currency and lets AutoResolveHelper open the Google Pay
 * sheet; the activity must forward onActivityResult here, where a successful result becomes Stripe
 * PaymentMethodCreateParams sent with code -15. The context is cast to Activity, so it must be
 * one.
 */
package com.app.mazade.ubuy.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.app.mazade.ubuy.data.CheckoutProductReviewData;
import com.app.mazade.ubuy.delegates.OnCheckOutNextStep;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.MyToast;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;
import com.stripe.android.GooglePayConfig;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.telsavio.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles payment with Google Pay through Stripe during checkout.
 */
public class GooglePayModel {

    public PaymentsClient paymentsClient;
    /**
     * One shared instance; it keeps the first context passed in until clearInstance sets it back
     * to null.
     */
    public static GooglePayModel instance = null;
    public OnCheckOutNextStep nextStepListener;
    public Context context;
    /**
     * Holds the Stripe params built from the last successful Google Pay result.
     */
    public PaymentMethodCreateParams paymentParams;
    public CheckoutProductReviewData reviewData;


    public GooglePayModel(Context context){
        this.context = context;
    }

    /**
     * Later calls ignore their context and return the existing object. The listener is set only
     * when the first context implements OnCheckOutNextStep; otherwise it stays null until
     * setNextStepListener is called.
     */
    public static GooglePayModel getInstance(Context context){
        if(instance ==null) {
            instance = new GooglePayModel(context);
            if(context instanceof OnCheckOutNextStep){
                instance.setNextStepListener(((OnCheckOutNextStep) context));
            }
        }
        return instance;
    }
    
    /**
     * Card networks sent in the readiness request; createPaymentDataRequest lists the same six
     * networks by hand.
     */
    private static final String[] SUPPORTED_NETWORKS = {
            "AMEX", "DISCOVER", "MASTERCARD", "VISA", "INTERAC", "JCB"
    };

    private static final String[] SUPPORTED_METHODS = {
            "PAN_ONLY", "CRYPTOGRAM_3DS"
    };

    /**
     * Request code passed to AutoResolveHelper and matched in onActivityResult; results with any
     * other code are ignored there.
     */
    private static final int LOAD_PAYMENT_DATA_REQUEST_CODE = 53;

    /**
     * Creates the request used to determine if the user is ready to pay with Google Pay.
     * @return the request.
     * @throws JSONException
     */
    public final IsReadyToPayRequest createIsReadyToPayRequest() throws JSONException {
        JSONArray allowedAuthMethods = new JSONArray();
        for (String method : SUPPORTED_METHODS) {
            allowedAuthMethods.put(method);
        }
        JSONArray allowedCardNetworks = new JSONArray();
        for (String network : SUPPORTED_NETWORKS) {
            allowedCardNetworks.put(network);
        }

        JSONObject cardParams = new JSONObject();
        cardParams.put("allowedAuthMethods", allowedAuthMethods);
        cardParams.put("allowedCardNetworks", allowedCardNetworks);

        JSONObject cardPaymentMethod = new JSONObject();
        cardPaymentMethod.put("type", "CARD");
        cardPaymentMethod.put("parameters", cardParams);

        JSONArray supportedPaymentMethods = new JSONArray();
        supportedPaymentMethods.put(cardPaymentMethod);

        // Builds Google Pay API version 2.0 request JSON, which the library parses into the
        // request object.
        JSONObject isReadyToPayRequest = new JSONObject();
        isReadyToPayRequest.put("apiVersion", 2);
        isReadyToPayRequest.put("apiVersionMinor", 0);
        isReadyToPayRequest.put("allowedPaymentMethods", supportedPaymentMethods);

        return IsReadyToPayRequest.fromJson(isReadyToPayRequest.toString());
    }

    /**
     * Creates a {@link PaymentDataRequest} based on the review data.
     * @return the request.
     * @throws JSONException
     */
    public final PaymentDataRequest createPaymentDataRequest() throws JSONException {
        // GooglePayConfig reads the Stripe configuration that PaymentConfiguration.init sets, so
        // Stripe must be configured before this runs.
        GooglePayConfig config = new GooglePayConfig(context);
        final JSONObject tokenizationSpecification = config.getTokenizationSpecification();

        JSONObject cardPaymentMethod = new JSONObject()
                .put("type", "CARD")
                .put(
                        "parameters",
                        new JSONObject()
                                .put("allowedAuthMethods", new JSONArray()
                                        .put("PAN_ONLY")
                                        .put("CRYPTOGRAM_3DS"))

                                .put("allowedCardNetworks", new JSONArray()
                                        .put("AMEX")
                                        .put("DISCOVER")
                                        .put("MASTERCARD")
                                        .put("VISA")
                                        .put("INTERAC")
                                        .put("JCB"))
                                // require billing address
                                .put("billingAddressRequired", true)

                                // require all of the following billing address fields to be included
                                .put("billingAddressParameters", new JSONObject()
                                        .put("format", "MIN")
                                        .put("phoneNumberRequired", true)
                                        )
                ).put("tokenizationSpecification", tokenizationSpecification);

        // reviewData and its payment data must be non-null here; a resulting NullPointerException
        // is caught in requestPayment. FINAL tells Google Pay that the total will not change.
        JSONObject paymentDataRequest = new JSONObject()
                .put("apiVersion", 2)
                .put("apiVersionMinor", 0)
                .put("allowedPaymentMethods", new JSONArray().put(cardPaymentMethod))
                .put("transactionInfo", new JSONObject()
                        .put("totalPrice", reviewData.getPaymentData().getTotalPrice())
                        .put("totalPriceStatus", "FINAL")
                        .put("currencyCode", reviewData.getPaymentData().getCurrencyCode())
                )
                .put("merchantInfo", new JSONObject()
                        .put("merchantName", "Example Merchant"))
                .put("emailRequired", true);

        return PaymentDataRequest.fromJson(paymentDataRequest.toString());
    }

    /**
     * Initialize the {@link PaymentsClient} for Google Pay.
     */
    public void initPaymentsClient() {

        // Stripe is configured only when the review data carries a key.
        if(reviewData!=null && reviewData.getStripeKey()!=null){
            PaymentConfiguration.init(context.getApplicationContext(), reviewData.getStripeKey());
        }

        // The client is created once and reused, bound to the context held at that time, cast to
        // Activity.
        if(paymentsClient ==null) {
            paymentsClient = Wallet.getPaymentsClient((Activity) context, new Wallet.WalletOptions.Builder()
                    .setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION)
                    .build());
        }
    }

    public void checkReadiness() throws JSONException {
        IsReadyToPayRequest request = createIsReadyToPayRequest();
        // paymentsClient must already exist, so initPaymentsClient has to run first.
        Task<Boolean> task = paymentsClient.isReadyToPay(request);
        task.addOnCompleteListener(
                new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        // A failed task counts as not ready, so a non-null listener always gets
                        // either "yes" or "no".
                        boolean result = task.isSuccessful() && Boolean.TRUE.equals(task.getResult());
                        // Tell the listener whether Google Pay can be offered as a payment option.
                        if (result) {
                            nextStepListener.onStepCompleted(-17, "yes");
                            LOG.logMessage("show Google Pay as payment option");
                        } else {
                            LOG.logMessage("hide Google Pay as payment option");
                            nextStepListener.onStepCompleted(-17, "no");
                        }
                    }
                });
    }

    /**
     * Must be called from the hosting activity's onActivityResult, because AutoResolveHelper
     * delivers the sheet's result there.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // value passed in AutoResolveHelper
        switch (requestCode) {
            case LOAD_PAYMENT_DATA_REQUEST_CODE:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // Only an OK result with data reaches handlePaymentData; a JSON error is
                        // logged, and then nothing reaches the listener.
                        if (data != null) {
                            try {
                                handlePaymentData(data);
                            } catch (JSONException e) {
                                ExceptionUtils.logException(e);
                            }
                        }
                        break;

                    case Activity.RESULT_CANCELED:
                        // The user cancelled the payment attempt
                        break;

                    case AutoResolveHelper.RESULT_ERROR:
                        AutoResolveHelper.getStatusFromIntent(data);
                        // Generally, there is no need to show an error to the user.  The Google Pay payment sheet will present any account errors.
                        break;

                    default:
                        break;
                }
                break;
        }
    }

    public final void handlePaymentData(Intent data) throws JSONException {
        PaymentData paymentData = PaymentData.getFromIntent(data);
        // A result without payment data returns without telling the listener.
        if(paymentData == null)
            return;

        if(nextStepListener==null) {
            // With no listener, the user sees a retry message and the payment data is dropped.
            MyToast.show(context, context.getString(R.string.please_try_again),false);
        }
        else {
            JSONObject paymentMethodData = new JSONObject(paymentData.toJson());
            // Stripe builds the create params from the Google Pay payment data JSON, which carries
            // the token along with the requested billing address and email.
            paymentParams = PaymentMethodCreateParams.createFromGooglePay(paymentMethodData);

            nextStepListener.onStepCompleted(-15,paymentParams);
        }
    }

    public void requestPayment() {
        try {
            PaymentDataRequest request = createPaymentDataRequest();
            Task<PaymentData> task = paymentsClient.loadPaymentData(request);

            // Since loadPaymentData may show the UI asking the user to select a payment method, we use
            // AutoResolveHelper to wait for the user interacting with it. Once completed,
            // onActivityResult will be called with the result.
            AutoResolveHelper.resolveTask(task, (Activity) context, LOAD_PAYMENT_DATA_REQUEST_CODE);

        } catch (Exception e) {
            // Errors while building or sending the request are only logged, so the payment sheet
            // does not appear.
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Clears only the shared reference. This object keeps working for anyone holding it, and the
     * next getInstance call creates a new one.
     */
    public void clearInstance(){
        instance = null;
    }

    public void setNextStepListener(OnCheckOutNextStep nextStepListener) {
        this.nextStepListener = nextStepListener;
    }

    public void setReviewData(CheckoutProductReviewData reviewData) {
        this.reviewData = reviewData;
    }
}
