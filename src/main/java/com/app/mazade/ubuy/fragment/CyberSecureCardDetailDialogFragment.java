/*
 * Collects card details in a bottom sheet and drives a Stripe card payment in steps reported to an
 * OnCheckOutNextStep listener. The continue button validates the card widget and reports the card
 * parameters with step -1; for the dlocal method a holder name is required first. initStripe
 * configures Stripe from checkoutData, builds the shipping address and creates a PaymentMethod on
 * a worker thread, reporting its id with step -23. startPaymentConfirmation then confirms the
 * PaymentIntent with that method, and Stripe's result comes back through onActivityResult to
 * onSuccess or onError, which close the sheet and report -10 or -11. The listener survives
 * recreation through a BundleData key.
 */
package com.app.mazade.ubuy.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.app.mazade.ubuy.BaseActivity;
import com.app.mazade.ubuy.data.CheckoutProductReviewData;
import com.app.mazade.ubuy.data.PaymentLinkData;
import com.app.mazade.ubuy.database.BundleData;
import com.app.mazade.ubuy.delegates.ImageChoose;
import com.app.mazade.ubuy.delegates.OnCheckOutNextStep;
import com.app.mazade.ubuy.utils.DialogUtils;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.widget.TransparentProgressDialog;
import com.facebook.FacebookSdk;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.PaymentIntentResult;
import com.stripe.android.Stripe;
import com.stripe.android.exception.CardException;
import com.stripe.android.model.Address;
import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.stripe.android.model.ShippingInformation;
import com.stripe.android.view.CardMultilineWidget;
import com.telsavio.R;

@SuppressWarnings("ALL")
public class CyberSecureCardDetailDialogFragment extends BaseBottomSheetDialogFragment implements View.OnClickListener, ApiResultCallback<PaymentIntentResult> {

    public LayoutInflater inflater;
    public Context activity;
    public BottomSheetBehavior bottomSheetBehavior;
    public PaymentLinkData paymentLink;
    public OnCheckOutNextStep nextStepListener;

    public CheckoutProductReviewData checkoutData;

    /**
     * Null until initStripe runs; while null, onActivityResult ignores every result.
     */
    public Stripe stripe;
    public Address address;
    /**
     * Written on the worker thread started by initStripe and read by startPaymentConfirmation, so
     * confirmation only has a method to use once step -23 has been reported.
     */
    public PaymentMethod paymentMethod;
    public PaymentMethod.BillingDetails billingDetails;
    public ShippingInformation shippingInfo;

    /**
     * Created only when the continue button passes validation, so code that dismisses it may find
     * it null.
     */
    public TransparentProgressDialog progressDialog;
    public View checkLayout;
    public CardMultilineWidget cardWidget;
    public EasyRecyclerView cardList;
    public PaymentMethodCreateParams.Card cardParams;
    public PaymentMethodCreateParams paymentMethodParams;

    /**
     * Looks up ids inside the inflated root, so it works only after onCreateView has assigned
     * view.
     */
    private View findViewInRoot(int resId) {
        return view.findViewById(resId);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The bottom sheet frame exists only once the dialog is shown, so the peek height is
        // applied from the show listener rather than here.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                onDialogShown(dialog);
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // The inflated view is kept across view recreation; a View can have only one parent, so it
        // is detached from the old container before it is returned again.
        if (view != null) {
            // Reuse the already inflated view
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }
        // The listener is restored before inflation so it is in place before any click can reach
        // submitCardDetails.
        if (savedInstanceState != null)
            restoreState(savedInstanceState);

        view = inflater.inflate(R.layout.fragment_strip_card_details, container, false);
        activity = getActivity();

        view.findViewById(R.id.continue_payment).setOnClickListener(this);

        cardWidget = (CardMultilineWidget) findViewInRoot(R.id.card_input_widget);
        // Hiding the postal code and making it optional lets validateAllFields pass without one.
        cardWidget.setShouldShowPostalCode(false);
        cardWidget.setPostalCodeRequired(false);
        checkLayout = view.findViewById(R.id.check_layout);

        // The holder name field is shown only when the payment method code equals dlocal ignoring
        // case, the same test submitCardDetails uses to require it.
        if (checkoutData != null && checkoutData.getPaymentMethodCode() != null && checkoutData.getPaymentMethodCode().equalsIgnoreCase("dlocal")) {
            view.findViewById(R.id.tl_holder_name).setVisibility(View.VISIBLE);
        }
        cardList = (EasyRecyclerView) view.findViewById(R.id.card_list);
        cardList.setVisibility(View.GONE);
        checkLayout.setVisibility(View.GONE);
        return view;
    }

    /**
     * The listener cannot go into a Bundle, so it is stored as a long key from BundleData.store
     * and mapped back here. The key name must match onSaveInstanceState.
     */
    private void restoreState(Bundle savedInstanceState) {
        this.nextStepListener = (OnCheckOutNextStep) BundleData.retrieve(savedInstanceState.getLong("onCheckoutNextStep"));
    }

    private void setupBottomSheet(BottomSheetDialog dialog) {
        // design_bottom_sheet is the Material container inside a BottomSheetDialog, which
        // BottomSheetBehavior.from needs to reach the behavior.
        FrameLayout bottomSheet = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setPeekHeight(getResources().getDimensionPixelSize(R.dimen.dp_350));
    }

    public void startPaymentConfirmation(PaymentLinkData pLink) {
        // Any exception, including one from a null paymentMethod or stripe when initStripe has not
        // completed, is only printed, and no step is reported.
        try {
            paymentLink = pLink;
            confirmWithPaymentMethod(paymentMethod.id, pLink.getClientSecret(), stripe);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void confirmWithPaymentMethod(
            String paymentMethodId,
            String paymentIntentClientSecret,
            Stripe mStripe) {

        ConfirmPaymentIntentParams confirmPaymentIntentParams =
                ConfirmPaymentIntentParams.createWithPaymentMethodId(
                        paymentMethodId,
                        paymentIntentClientSecret,
                        true
                );

        // confirmPayment hands control to Stripe's confirmation flow with this fragment as host;
        // the shared activity dialog is dismissed right after the call, without waiting for the
        // outcome.
        mStripe.confirmPayment(this, confirmPaymentIntentParams);
        if (BaseActivity.sharedDialog != null) {
            BaseActivity.sharedDialog.dismiss();
        }

        // The result arrives in onActivityResult().
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.continue_payment:
                // When validation fails the widget shows its own field errors and nothing is
                // submitted.
                if (cardWidget.validateAllFields()) {
                    // The progress dialog is only constructed here; dismissProgress and onSuccess
                    // later close it.
                    progressDialog = new TransparentProgressDialog(activity);
                    submitCardDetails();
                }
        }
    }

    public final void onDialogShown(DialogInterface dialog) {

        // Casts on the assumption that the base class builds a BottomSheetDialog; any other dialog
        // type would throw ClassCastException here.
        BottomSheetDialog d = (BottomSheetDialog) dialog;
        setupBottomSheet(d);
    }

    public void setCheckoutData(CheckoutProductReviewData reviewData) {
        this.checkoutData = reviewData;
    }

    public void setNextStepListener(OnCheckOutNextStep listener) {
        this.nextStepListener = listener;
    }

    public void createPaymentMethod() {
        try {
            // Uses the address that initStripe builds before starting this thread, plus email,
            // phone and name from checkoutData's payment data.
            billingDetails =
                    new PaymentMethod.BillingDetails.Builder()
                            .setAddress(address)
                            .setEmail(checkoutData.getPaymentData().getEmail())
                            .setPhone(checkoutData.getPaymentData().getShipping().getPhone())
                            .setName(checkoutData.getPaymentData().getShipping().getName())
                            .build();
            paymentMethodParams =
                    PaymentMethodCreateParams.create(cardWidget.getPaymentMethodCard(), billingDetails);
            // A blocking network call, which is why initStripe runs this method on a separate
            // thread and not on the main thread.
            paymentMethod = stripe.createPaymentMethodSynchronous(paymentMethodParams);
        } catch (Exception e) {
            // With no host activity there is no UI to update, so the failure is only logged.
            Activity host = getActivity();
            if (host == null) {
                ExceptionUtils.logException(e);
                return;
            }
            // Only card errors show their message to the user; every failure is logged, and the
            // progress dialog is closed on the UI thread because this code runs on the worker
            // thread.
            if (e instanceof CardException) {
                host.runOnUiThread(() -> showCardError(e));
            }
            ExceptionUtils.logException(e);
            host.runOnUiThread(() -> dismissProgress());
            return;
        }
        // Reported from the worker thread, so the listener runs off the main thread with step -23
        // and the new payment method id.
        nextStepListener.onStepCompleted(-23, paymentMethod.id);
        return;
    }

    public final void showCardError(Exception e) {


        // The choice callback is empty, so closing the message dialog triggers nothing further
        // here.
        DialogUtils.showAndFinishMessageDialog(getActivity(), new ImageChoose() {
            @Override
            public void onChoose(int t) {
            }
        }, e.getMessage(), true);
    }

    public void initStripe() {
        // The publishable key comes from checkoutData, and the application context is obtained
        // through FacebookSdk.
        PaymentConfiguration.init(
                FacebookSdk.getApplicationContext(), checkoutData.getStripeKey()
        );

        stripe =
                new Stripe(
                        FacebookSdk.getApplicationContext(),
                        checkoutData.getStripeKey(), null, true

                );

        // Built from the shipping fields before the worker thread starts, so createPaymentMethod
        // always sees a built address.
        address =
                new Address.Builder()
                        .setCity(checkoutData.getPaymentData().getShipping().getCity())
                        .setCountry(checkoutData.getPaymentData().getShipping().getCountry())
                        .setLine1(checkoutData.getPaymentData().getShipping().getLine1())
                        .setLine2(checkoutData.getPaymentData().getShipping().getLine2())
                        .setState(checkoutData.getPaymentData().getShipping().getState())
                        .setPostalCode(checkoutData.getPaymentData().getShipping().getPostalCode())
                        .build();


        shippingInfo =
                new ShippingInformation(
                        address,
                        checkoutData.getPaymentData().getShipping().getName(),
                        checkoutData.getPaymentData().getShipping().getPhone()
                );

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                createPaymentMethod();
            }
        });

        t.start();
    }

    public final void dismissProgress() {
        // Null check needed because the progress dialog exists only after a validated click.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * The sheet is dismissed before the result is dispatched, unless its state is already saved,
     * when dismiss would throw IllegalStateException. Only Succeeded maps to step -10.
     * Every other status, including RequiresAction, maps to -11 with the full result.
     */
    @Override
    public void onSuccess(PaymentIntentResult result) {
        if (!isStateSaved())
            dismiss();
        PaymentIntent paymentIntent = result.getIntent();
        PaymentIntent.Status status = paymentIntent.getStatus();
        switch (status) {
            case Succeeded:
                // Payment completed successfully
                nextStepListener.onStepCompleted(-10, result);
                LOG.logMessageWithTag("Succeeded ", result.getIntent().getCurrency() + "   " + result.getIntent().getAmount() + "   " + result.getIntent().getCaptureMethod() + "  " + result.getIntent().getId());
                break;
            case RequiresAction:
            case RequiresCapture:
            case RequiresConfirmation:
            case RequiresPaymentMethod:
            case Processing:
            case Canceled:
            default:
                nextStepListener.onStepCompleted(-11, result);
                break;

        }

        // Runs after the listener has already received the result and the sheet has been
        // dismissed.
        progressDialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results with request code 50000 are passed to Stripe, which then calls onSuccess or
        // onError on this fragment; other codes fall through untouched.
        if (stripe != null && requestCode == 50000) {
            stripe.onPaymentResult(requestCode, data, this);
            return;
        }
    }

    @Override
    public void onError(Exception e) {
        // Mirrors onSuccess: closes the sheet if state is not yet saved, then reports step -11
        // with the exception instead of a result.
        LOG.logMessage("====   Payment  Error2");
        if (!isStateSaved())
            dismiss();
        nextStepListener.onStepCompleted(-11, e);
        dismissProgress();
    }

    public final void submitCardDetails() {
        // For dlocal a holder name is mandatory; whitespace only counts as empty, shows a message
        // and stops, otherwise the trimmed name is stored on checkoutData for later steps.
        if (checkoutData.getPaymentMethodCode().equalsIgnoreCase("dlocal")) {
            EditText c = (EditText) view.findViewById(R.id.et_holder_name);
            if (c.getText().toString().trim().length() == 0) {
                DialogUtils.showAndFinishMessageDialog(activity, null, getString(R.string.enter_card_holder_name), true);
                return;
            }
            checkoutData.setCardHolderName(c.getText().toString().trim());
        }
        cardParams = cardWidget.getPaymentMethodCard();
        // A null card from the widget means there is no usable card input, and nothing is
        // reported.
        if (cardParams == null)
            return;

        // This path does not call Stripe itself; it hands the card parameters to the listener with
        // step -1.
        nextStepListener.onStepCompleted(-1, cardParams);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key name must match restoreState; BundleData holds the object and only its long key
        // goes into the Bundle.
        outState.putLong("onCheckoutNextStep", BundleData.store(nextStepListener));
    }
}
