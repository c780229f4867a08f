/*
 * Collects card payment details in an expanded bottom sheet and reports each outcome to an
 * OnCheckOutNextStep listener as a negative integer step code plus a payload. Saved Stripe payment
 * methods are listed with a trailing null row for a new card, and selectedIndex is shared by the
 * fragment, its adapter and its view holders to choose both the row and whether the card entry
 * form shows. Tapping continue builds the billing address on the main thread, then a worker thread
 * picks a path from the review data's payment method code: a Stripe payment method, or one of
 * three token or form submitters. Confirmation runs through confirmPaymentWithCheckbox or
 * confirmPaymentWithMethod, and Stripe's answer comes back through onSuccess or onError, which
 * report it and dismiss the sheet. onCreateView expects productReviewData to be set, directly or
 * from saved state, before it builds the Stripe client.
 */
package com.app.mazade.ubuy.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.mazade.ubuy.UbuyCheckOutActivity;
import com.app.mazade.ubuy.data.CheckoutProductReviewData;
import com.app.mazade.ubuy.data.PaymentLinkData;
import com.app.mazade.ubuy.database.BundleData;
import com.app.mazade.ubuy.delegates.OnCheckOutNextStep;
import com.app.mazade.ubuy.request.model.checkout.checkout_request.CheckoutTokenRequestBody;
import com.app.mazade.ubuy.request.payU.PayURequest.PayUTokenRequestBody;
import com.app.mazade.ubuy.utils.DialogUtils;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.Utils;
import com.app.mazade.ubuy.widget.TransparentProgressDialog;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecorationList;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.PaymentIntentResult;
import com.stripe.android.Stripe;
import com.stripe.android.core.exception.APIConnectionException;
import com.stripe.android.core.exception.APIException;
import com.stripe.android.core.exception.AuthenticationException;
import com.stripe.android.core.exception.InvalidRequestException;
import com.stripe.android.exception.CardException;
import com.stripe.android.model.Address;
import com.stripe.android.model.CardParams;
import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.stripe.android.model.ShippingInformation;
import com.stripe.android.view.CardMultilineWidget;
import com.telsavio.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;

/**
 * The fragment itself is the ApiResultCallback passed to stripe.confirmPayment and
 * stripe.onPaymentResult, so confirmation results land in its own onSuccess and onError.
 */
public class StripCardDetailDialogFragment extends BaseBottomSheetDialogFragment implements View.OnClickListener, ApiResultCallback<PaymentIntentResult> {

    public BottomSheetBehavior bottomSheetBehavior;
    public CardMultilineWidget cardInputWidget;
    public Stripe stripe;
    public ShippingInformation shippingInfo;
    public CardParams cardParams;
    public Address address;
    public View continuePayment;
    public CheckoutProductReviewData productReviewData;
    public OnCheckOutNextStep nextStepListener;
    public PaymentLinkData paymentLinkData;
    public PaymentMethodCreateParams paymentMethodParams;
    public Context context;
    public View checkLayout;
    public CheckBox makeDefaultCheckBox;
    public TransparentProgressDialog progressDialog;
    public Dialog errorDialog;
    /**
     * Raw list of PaymentMethod. The adapter constructor appends a null row to this same list when
     * it is non-empty, so it may end in null.
     */
    public List paymentMethodList;
    public View cardLayout;
    /**
     * Set by createStripePaymentMethod, createPaymentMethod2 or restoreState. When it is non-null
     * at onCreateView, the payment is confirmed at once instead of showing the form.
     */
    public PaymentMethod selectedPaymentMethod;
    /**
     * Set true after a confirm call and false by finishLoading. A restored false makes
     * restoreState show the progress dialog again.
     */
    public boolean viewVisible = true;
    /**
     * Row index into the adapter, shared with PaymentListAdapter and SavedCardViewHolder.
     * updatePaymentMethods sets it to -1 when the list becomes empty.
     */
    public int selectedIndex = 0;
    public EasyRecyclerView cardListView;
    public TextView checkboxText;
    public PaymentMethod.BillingDetails billingDetails;
    public PaymentListAdapter cardAdapter;

    /**
     * Saved in onCreateView and used by the adapter's OnCreateViewHolder, so rows can only be
     * created after onCreateView has run.
     */
    public LayoutInflater layoutInflater;

    private void hideCardLayout() {
        cardLayout.setVisibility(View.GONE);
    }

    // Uses the selected saved card, or creates a payment method from the entered card.
    private void createStripePaymentMethod() {
        // Runs on the worker thread started in onClick, so every UI change below is posted with
        // runOnUiThread, and the blocking Stripe call is off the main thread.
        try {
            // Relies on address having just been built in onClick. Email, phone and name come from
            // the review data's payment data.
            billingDetails = new PaymentMethod.BillingDetails.Builder()
                    .setAddress(address)
                    .setEmail(productReviewData.getPaymentData().getEmail())
                    .setPhone(productReviewData.getPaymentData().getAddress().getPhone())
                    .setName(productReviewData.getPaymentData().getAddress().getName())
                    .build();

            // Takes the new-card path when the list is null or empty, or when the selected row is
            // the trailing null row. requireNonNull throws when the widget holds no usable card,
            // and that lands in the generic catch below.
            if (cardAdapter.getAllData() == null || cardAdapter.getAllData().isEmpty() || cardAdapter.getItem(cardAdapter.currentSelectionIndex()) == null) {
                paymentMethodParams = PaymentMethodCreateParams.create(Objects.requireNonNull(cardInputWidget.getPaymentMethodCard()), billingDetails);
                selectedPaymentMethod = stripe.createPaymentMethodSynchronous(paymentMethodParams);
            } else {
                ((Activity) context).runOnUiThread(this::uncheckMakeDefault);
                selectedPaymentMethod = cardAdapter.getItem(cardAdapter.currentSelectionIndex());
            }

        } catch (AuthenticationException | InvalidRequestException e) {
            // Authentication and invalid-request failures only stop the loader; no message or
            // retry is offered.
            ExceptionUtils.logException(e);
            Activity host = getActivity();
            if (host == null)
                return;
            host.runOnUiThread(this::finishLoading);
            return;
        } catch (APIException | APIConnectionException e) {
            // API and connection failures show the retry dialog first, then stop the loader, both
            // posted to the main thread in that order.
            ExceptionUtils.logException(e);
            Activity host = getActivity();
            if (host == null)
                return;
            host.runOnUiThread(this::showRetryDialog);
            host.runOnUiThread(this::finishLoading);
            return;
        } catch (Exception e) {
            // With no host activity, nothing can be posted, so the error is only logged.
            Activity host = getActivity();
            if (host == null) {
                ExceptionUtils.logException(e);
                return;
            }
            // Only a CardException gets its message shown; other exceptions just stop the loader.
            if (e instanceof CardException) {
                host.runOnUiThread(() -> showPaymentError(e));
            }
            ExceptionUtils.logException(e);
            host.runOnUiThread(this::finishLoading);
            return;
        }

        // Reached only when no catch ran. Reports step -23 with the chosen method's id.
        nextStepListener.onStepCompleted(-23, selectedPaymentMethod.id);
    }

    /**
     * Reads each object back by the long key written in onSaveInstanceState. onCreateView calls
     * this after progressDialog and cardAdapter exist, which the lines below need.
     */
    private void restoreState(Bundle savedInstanceState) {
        nextStepListener = (OnCheckOutNextStep) BundleData.retrieve(savedInstanceState.getLong("onCheckoutNextStep"));
        productReviewData = (CheckoutProductReviewData) BundleData.retrieve(savedInstanceState.getLong("payment_data"));
        stripe = (Stripe) BundleData.retrieve(savedInstanceState.getLong("stripe"));
        cardParams = (CardParams) BundleData.retrieve(savedInstanceState.getLong("cardParams"));
        address = (Address) BundleData.retrieve(savedInstanceState.getLong("address"));
        shippingInfo = (ShippingInformation) BundleData.retrieve(savedInstanceState.getLong("shippingInformation"));
        paymentLinkData = (PaymentLinkData) BundleData.retrieve(savedInstanceState.getLong("paymentLinkData"));
        paymentMethodList = (List) BundleData.retrieve(savedInstanceState.getLong("paymentMethodList"));
        selectedPaymentMethod = (PaymentMethod) BundleData.retrieve(savedInstanceState.getLong("paymentMethod"));
        selectedIndex = savedInstanceState.getInt("selected");
        viewVisible = savedInstanceState.getBoolean("isViewVisible");

        // Without review data the sheet has nothing to show, so it is dismissed before any view
        // updates.
        if (productReviewData == null) {
            dismiss();
            return;
        }

        if (!viewVisible) {
            progressDialog.show();
        }
        // The restored list may already end in the null row appended when the adapter was first
        // built.
        cardAdapter.updatePaymentMethods(paymentMethodList);

        // A key of 0 is the default when no list state was saved, so only a positive key is looked
        // up.
        if (savedInstanceState.getLong("liststate", 0) > 0) {
            Parcelable listState = (Parcelable) BundleData.retrieve(savedInstanceState.getLong("liststate"));
            cardListView.getLayoutManager().onRestoreInstanceState(listState);
        }

        // Hands this new fragment instance to the listener under code -19 so it can be reached
        // after recreation.
        if (nextStepListener != null) {
            nextStepListener.onStepCompleted(-19, this);
        }
    }

    /**
     * Called from the dialog's show listener, when the sheet's frame view exists; a missing frame
     * is skipped.
     */
    private void setupBottomSheet(BottomSheetDialog bottomSheetDialog) {
        FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            // -1 is BottomSheetBehavior.PEEK_HEIGHT_AUTO, and the sheet then opens fully expanded.
            bottomSheetBehavior.setPeekHeight(-1);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    private void showCardLayout() {
        cardLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the entry form when saved methods exist and the selection is not the null row,
     * otherwise shows it. With [pm1, pm2, null] and selectedIndex 0, the row is pm1 and the form
     * hides; with selectedIndex 2 the row is null and it shows. An index of -1, or one at or past
     * the size, also hides it.
     */
    private void updateCardVisibility(List paymentMethods) {
        if (paymentMethods != null && paymentMethods.size() != 0
                && (paymentMethods.size() <= selectedIndex || selectedIndex <= -1 || paymentMethods.get(selectedIndex) != null)) {
            hideCardLayout();
        } else {
            showCardLayout();
        }
    }

    /**
     * Called on the worker thread. The loader is dismissed before validation, so an invalid form
     * returns with no spinner left up.
     */
    public final void submitCardForm() {
        progressDialog.dismiss();
        if (!cardInputWidget.validateAllFields()) {
            return;
        }
        // Reports step -26 with the card widget itself rather than a built request body.
        nextStepListener.onStepCompleted(-26, cardInputWidget);
    }

    /**
     * An invalid form returns without reporting anything. Otherwise the body is built from the
     * widget, review data and context and reported under -25; a JSONException goes to the caller.
     */
    public final void submitCheckoutToken() throws JSONException {
        if (!cardInputWidget.validateAllFields()) {
            return;
        }

        CheckoutTokenRequestBody tokenRequest = new CheckoutTokenRequestBody();

        tokenRequest.buildCardTokenBody(cardInputWidget, productReviewData, getContext());

        nextStepListener.onStepCompleted(-25, tokenRequest.getRequestBody());
    }

    /**
     * Confirms again with the stored selectedPaymentMethod and the new link data's client secret.
     * Any failure, such as no method being selected yet, is only printed.
     */
    public void retryPayment(PaymentLinkData paymentLinkData) {
        try {
            this.paymentLinkData = paymentLinkData;
            confirmPaymentWithCheckbox(selectedPaymentMethod.id, paymentLinkData.getClientSecret(), paymentLinkData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPaymentLinkData(PaymentLinkData paymentLinkData) {
        this.paymentLinkData = paymentLinkData;
    }

    /**
     * The save box state goes in as Stripe's save-payment-method flag. The result reaches
     * onSuccess or onError, including through onActivityResult for an authentication screen.
     */
    public void confirmPaymentWithCheckbox(String paymentMethodId, String clientSecret, PaymentLinkData paymentLinkData) {
        ConfirmPaymentIntentParams confirmPaymentIntentParams = ConfirmPaymentIntentParams.createWithPaymentMethodId(paymentMethodId, clientSecret, makeDefaultCheckBox.isChecked());
        stripe.confirmPayment(this, confirmPaymentIntentParams);
        viewVisible = true;
        progressDialog.dismiss();
    }

    /**
     * Same confirmation without a save flag. onCreateView uses it when a payment method was
     * already chosen.
     */
    public void confirmPaymentWithMethod(String paymentMethodId, String clientSecret, PaymentLinkData paymentLinkData) {
        ConfirmPaymentIntentParams confirmPaymentIntentParams = ConfirmPaymentIntentParams.createWithPaymentMethodId(paymentMethodId, clientSecret);
        stripe.confirmPayment(this, confirmPaymentIntentParams);
        viewVisible = true;
        progressDialog.dismiss();
    }

    public final void uncheckMakeDefault() {
        makeDefaultCheckBox.setChecked(false);
    }

    /**
     * Shows the exception's message in a dialog whose choice listener does nothing.
     */
    public final void showPaymentError(Exception e) {
        DialogUtils.showAndFinishMessageDialog(getActivity(), dialogChoice -> {
        }, e.getMessage(), true);
    }

    /**
     * Null-checked because it can be posted from createStripePaymentMethod's catch blocks.
     */
    public final void finishLoading() {
        viewVisible = false;
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * Retries with whatever paymentLinkData is held now, set through setPaymentLinkData or an
     * earlier retry, then closes the dialog.
     */
    public final void onRetryClicked(View v) {
        retryPayment(paymentLinkData);
        errorDialog.dismiss();
    }

    public final void onCancelClicked(View v) {
        errorDialog.dismiss();
    }

    /**
     * Reports step -10 only for Succeeded. Every other status, including RequiresAction, which has
     * no break and falls into the next group, reports -11 with the same result.
     */
    @Override
    public void onSuccess(PaymentIntentResult paymentIntentResult) {
        LOG.logMessage(String.valueOf(paymentIntentResult.getIntent().getStatus()));

        progressDialog.dismiss();
        switch (paymentIntentResult.getIntent().getStatus()) {
            case RequiresAction:

            case Canceled:
            case RequiresPaymentMethod:
            case RequiresCapture:
            case RequiresConfirmation:
            case Processing:
                nextStepListener.onStepCompleted(-11, paymentIntentResult);
                break;

            case Succeeded:
                nextStepListener.onStepCompleted(-10, paymentIntentResult);

                LOG.logMessageWithTag("Succeeded ", paymentIntentResult.getIntent().getCurrency() + "   "
                        + paymentIntentResult.getIntent().getAmount() + "   "+ paymentIntentResult.getIntent().getCaptureMethod() +"  "+ paymentIntentResult.getIntent().getId());

                break;
            default:
                nextStepListener.onStepCompleted(-11, paymentIntentResult);
                break;
        }

        // DialogFragment.dismiss throws IllegalStateException once state is saved, so dismissal is
        // skipped then.
        if (!isStateSaved())
            dismiss();
    }

    /**
     * Like onSuccess, this skips dismissal once the state is saved.
     */
    @Override
    public void onError(Exception e) {
        // Logs the error and reports it under step -11 with the exception as payload.
        ExceptionUtils.logException(e);

        nextStepListener.onStepCompleted(-11, e);
        if (!isStateSaved())
            dismiss();
    }

    /**
     * Builds its own loader and Stripe client from the given context and the review data's key, so
     * productReviewData must already be set. The call is asynchronous and answers on the callback
     * below.
     */
    public void createPaymentMethod2(PaymentMethodCreateParams paymentMethodCreateParams, Context context) {

        this.context = context;
        progressDialog = new TransparentProgressDialog(context);
        progressDialog.show();
        Context appContext = context.getApplicationContext();
        stripe = new Stripe(appContext, productReviewData.getStripeKey());
        stripe.createPaymentMethod(paymentMethodCreateParams, new ApiResultCallback<PaymentMethod>() {
            @Override
            public void onSuccess(@NonNull PaymentMethod paymentMethod) {
                progressDialog.dismiss();
                selectedPaymentMethod = paymentMethod;
                // Keeps the new method in selectedPaymentMethod for a later confirm and reports
                // step -16 with an empty string.
                nextStepListener.onStepCompleted(-16, "");

            }

            @Override
            public void onError(@NonNull Exception e) {
                // On failure the loader is dismissed and nothing is reported to the listener.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Same pattern as submitCheckoutToken: an invalid form returns silently, and a valid one
     * reports the built token body under step -24.
     */
    public final void submitPayUToken() throws JSONException {
        if (!cardInputWidget.validateAllFields()) {
            return;
        }

        PayUTokenRequestBody tokenRequest = new PayUTokenRequestBody();
        tokenRequest.buildTokenBody(cardInputWidget, productReviewData);

        nextStepListener.onStepCompleted(-24, tokenRequest.getTokenBody());
    }

    public void setProductReviewData(CheckoutProductReviewData productReviewData) {
        this.productReviewData = productReviewData;
    }

    public void setNextStepListener(OnCheckOutNextStep nextStepListener) {
        this.nextStepListener = nextStepListener;
    }

    /**
     * errorDialog is the host activity's retry dialog fetched in onViewCreated. Its buttons are
     * rebound on every show so they act on this fragment.
     */
    public final void showRetryDialog() {
        errorDialog.findViewById(R.id.retry).setOnClickListener(this::onRetryClicked);
        errorDialog.findViewById(R.id.ok_enable).setOnClickListener(this::onCancelClicked);
        errorDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only when a Stripe client exists and the request code is 50000,
        // with this fragment as the callback.
        if (stripe != null && requestCode == 50000) {
            stripe.onPaymentResult(requestCode, data, this);
        }
    }

    /**
     * Only the continue button is handled. Card fields are validated only on the new-card path,
     * since a saved card needs no input.
     */
    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        if (id == R.id.continue_payment) {
            if (cardAdapter.getAllData() == null || cardAdapter.getAllData().size() == 0 || cardAdapter.getItem(cardAdapter.currentSelectionIndex()) == null) {
                if (!cardInputWidget.validateAllFields())
                    return;
            }

            // Every address part comes from the review data's payment address.
            // createStripePaymentMethod reads this field for billing details.
            address = new Address.Builder()
                    .setCity(productReviewData.getPaymentData().getAddress().getCity())
                    .setCountry(productReviewData.getPaymentData().getAddress().getCountry())
                    .setLine1(productReviewData.getPaymentData().getAddress().getLine1())
                    .setLine2(productReviewData.getPaymentData().getAddress().getLine2())
                    .setState(productReviewData.getPaymentData().getAddress().getState())
                    .setPostalCode(productReviewData.getPaymentData().getAddress().getPostalCode())
                    .build();

            shippingInfo = new ShippingInformation(address, productReviewData.getPaymentData().getAddress().getName(), productReviewData.getPaymentData().getAddress().getPhone());
            // The loader is shown on the main thread before the worker starts. Each path below
            // dismisses it itself or through finishLoading.
            progressDialog.show();

            // Network and token work runs off the main thread. Payment method codes are compared
            // case-insensitively, and the first match wins and returns.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (productReviewData.getPaymentMethodCode().equalsIgnoreCase("cryozonic_stripe")) {
                        createStripePaymentMethod();
                        return;
                    }

                    if (productReviewData.getPaymentMethodCode().equalsIgnoreCase("ubuypayu_cc")) {
                        try {
                            submitPayUToken();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }

                    if (productReviewData.getPaymentMethodCode().equalsIgnoreCase("checkoutcom")) {
                        try {
                            submitCheckoutToken();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }

                    if (productReviewData.getPaymentMethodCode().equalsIgnoreCase("checkout_card")) {
                        try {
                            submitCardForm();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                }
            }).start();
        }
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The base dialog is used as built. The show listener defers sheet setup until its views
        // exist.
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                final BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
                setupBottomSheet(bottomSheetDialog);
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        // A fresh loader is made on every call, before any path below can use it.
        progressDialog = new TransparentProgressDialog(getActivity());

        // A view kept from an earlier call is detached from its old parent and returned, which
        // skips all setup below.
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }

        // With a payment method already chosen, confirmation starts at once and the base view is
        // returned instead of the card form. paymentLinkData must be set for this path.
        if (selectedPaymentMethod != null) {
            confirmPaymentWithMethod(selectedPaymentMethod.id, paymentLinkData.getClientSecret(), paymentLinkData);
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        view = inflater.inflate(R.layout.fragment_strip_card_details, container, false);

        context = getActivity();
        continuePayment = view.findViewById(R.id.continue_payment);
        continuePayment.setOnClickListener(this);

        // Built from paymentMethodList, which gains a trailing null row when non-empty.
        cardAdapter = new PaymentListAdapter(paymentMethodList, context);

        cardInputWidget = view.findViewById(R.id.card_input_widget);
        // The postal code field is both hidden and not required, so validateAllFields ignores it.
        cardInputWidget.setShouldShowPostalCode(false);
        cardInputWidget.setPostalCodeRequired(false);

        checkLayout = view.findViewById(R.id.check_layout);
        checkLayout.setVisibility(View.GONE);

        cardLayout = view.findViewById(R.id.cardLayout);
        cardListView = view.findViewById(R.id.card_list);
        makeDefaultCheckBox = view.findViewById(R.id.make_default);
        checkboxText = view.findViewById(R.id.checkbox_text);
        checkboxText.setText(R.string.save_card);

        cardListView.setAdapter(cardAdapter);
        cardListView.setLayoutManager(new LinearLayoutManager(context));

        // Rows are separated by 2 dp of space in the divider colour.
        SpaceDecorationList spaceDecoration = new SpaceDecorationList((int) Utils.dpToPixels(2, context), getResources().getColor(R.color.category_item_divider));
        cardListView.addItemDecoration(spaceDecoration);

        // A non-empty store value shows and pre-checks the save box. Otherwise the check layout
        // stays hidden, as set above.
        if (PreferenceConnector.getAmazonStoreValue(getActivity()) != null && PreferenceConnector.getAmazonStoreValue(getActivity()).length() > 0) {
            checkLayout.setVisibility(View.VISIBLE);
            makeDefaultCheckBox.setChecked(true);
        } else {
            checkLayout.setVisibility(View.GONE);
        }

        if (savedInstanceState != null) {
            // Runs only after the adapter, list view and loader exist, since restoreState updates
            // all three.
            restoreState(savedInstanceState);
        }

        try {
            // A null key is replaced with a fixed string, so the length check below then passes
            // and a client is built.
            if (productReviewData.getStripeKey() == null) {
                productReviewData.setStripeKey("YOUR_STRIPE_PUBLISHABLE_KEY");
            }

            if (productReviewData.getStripeKey() != null && productReviewData.getStripeKey().length() > 0) {
                // The client and PaymentConfiguration both use the application context and the
                // same publishable key. Errors here are printed and the view is still returned.
                stripe = new Stripe(getActivity().getApplicationContext(), productReviewData.getStripeKey(), null, true);
                PaymentConfiguration.init(getActivity().getApplicationContext(), productReviewData.getStripeKey());
            }

            // Sets the form's first visibility from the current list and selectedIndex.
            updateCardVisibility(paymentMethodList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Dismisses the loader so its window does not outlive the view.
        if (progressDialog != null)
            progressDialog.dismiss();
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Each object is stored through BundleData, and only the returned long key goes into the
        // Bundle; restoreState reads the same keys.
        super.onSaveInstanceState(outState);

        // List scroll state is saved only when the list view was created.
        if (cardListView != null) {
            outState.putLong("liststate", BundleData.store(cardListView.getLayoutManager().onSaveInstanceState()));
        }
        outState.putLong("onCheckoutNextStep", BundleData.store(nextStepListener));
        outState.putLong("payment_data", BundleData.store(productReviewData));
        outState.putLong("stripe", BundleData.store(stripe));
        outState.putLong("cardParams", BundleData.store(cardParams));
        outState.putLong("address", BundleData.store(address));
        outState.putLong("paymentLinkData", BundleData.store(paymentLinkData));
        outState.putInt("selected", selectedIndex);
        outState.putBoolean("isViewVisible", viewVisible);
        outState.putLong("paymentMethod", BundleData.store(selectedPaymentMethod));
        outState.putLong("paymentMethodList", BundleData.store(paymentMethodList));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Casts the host to UbuyCheckOutActivity, so this fragment only works inside that
        // activity.
        errorDialog = ((UbuyCheckOutActivity) getActivity()).retryDialog;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Inner class, so rows read the fragment's selectedIndex, layoutInflater and cardAdapter
     * directly.
     */
    public class PaymentListAdapter extends RecyclerArrayAdapter<PaymentMethod> {
        public List paymentMethods;
        public Context context;

        public PaymentListAdapter(List paymentMethods, Context context) {
            super(context);
            // A null list becomes an empty one, which gets no null row, so the adapter starts
            // empty.
            if (paymentMethods == null) {
                paymentMethods = new ArrayList();
            }

            // Trailing null entry stands for the "New card" row.
            if (paymentMethods.size() > 0) {
                paymentMethods.add(null);
            }

            // Adds the entries, including the null row, to the adapter's own data.
            addAll(paymentMethods);
            this.paymentMethods = paymentMethods;
            this.context = context;
        }

        @Override
        public void OnBindViewHolder(BaseViewHolder holder, int position) {
            PaymentMethod paymentMethod = getItem(position);
            SavedCardViewHolder cardViewHolder = (SavedCardViewHolder) holder;
            cardViewHolder.bindPaymentMethod(paymentMethod, position);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            View view = layoutInflater.inflate(R.layout.simple_dropdown_payment_method_id, null);
            SavedCardViewHolder cardViewHolder = new SavedCardViewHolder(view);
            return cardViewHolder;
        }

        /**
         * Returns the fragment's shared selectedIndex, not an index stored in the adapter.
         */
        public int currentSelectionIndex() {
            return selectedIndex;
        }

        /**
         * Replaces all rows. A list of zero or one entries is emptied, so a single entry, even a
         * null row alone, shows no list. No null row is appended here.
         */
        public void updatePaymentMethods(List paymentMethods) {
            clear();
            if (paymentMethods == null) {
                paymentMethods = new ArrayList();
            } else if (paymentMethods.size() <= 1) {
                paymentMethods.clear();
            }

            addAll(paymentMethods);
            this.paymentMethods = paymentMethods;

            // Clamps the selection: with 3 rows and selectedIndex 5 it becomes 2; with an empty
            // list it becomes -1.
            if (selectedIndex >= paymentMethods.size()) {
                selectedIndex = paymentMethods.size() - 1;
            }
            notifyDataSetChanged();
            // Re-runs the visibility rule so the entry form matches the new list.
            updateCardVisibility(paymentMethods);
        }
    }

    public class SavedCardViewHolder extends BaseViewHolder<PaymentMethod> {
        public View selectedIndicator;
        public ImageView brandIcon;
        public TextView brandName;
        public TextView endingText;
        public TextView expireText;
        public View deleteButton;
        public View itemView;

        public SavedCardViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            selectedIndicator = itemView.findViewById(R.id.selected);
            brandIcon = itemView.findViewById(R.id.brand);
            brandName = itemView.findViewById(R.id.brand_name);
            endingText = itemView.findViewById(R.id.ending);
            expireText = itemView.findViewById(R.id.expire);
            deleteButton = itemView.findViewById(R.id.delete);
        }

        /**
         * A null item draws the new-card row with only a label; a saved card shows brand icon,
         * last four digits and expiry.
         */
        public void bindPaymentMethod(PaymentMethod paymentMethod, int position) {
            if (paymentMethod == null) {
                // Both branches mark the row selected only when its position equals the shared
                // selectedIndex.
                selectedIndicator.setSelected(position == selectedIndex);
                brandIcon.setVisibility(View.GONE);
                brandName.setText("New card");
                brandName.setVisibility(View.VISIBLE);
                endingText.setVisibility(View.GONE);
                expireText.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
            } else {
                selectedIndicator.setSelected(position == selectedIndex);
                brandIcon.setVisibility(View.VISIBLE);
                endingText.setVisibility(View.VISIBLE);
                expireText.setVisibility(View.VISIBLE);

                brandIcon.setImageResource(paymentMethod.card.brand.getIcon());
                // The brand name text is set but the view stays hidden for saved cards.
                brandName.setVisibility(View.GONE);
                brandName.setText(paymentMethod.card.brand.getDisplayName());
                endingText.setText("**" + paymentMethod.card.last4);

                expireText.setText("Expire " + paymentMethod.card.expiryMonth + "/" + paymentMethod.card.expiryYear);

                // The position goes in the tag so the shared click listener can find its row.
                deleteButton.setTag(position);
                deleteButton.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Delete only shows the loader for a real saved card; nothing else
                                // happens in this handler.
                                final int index = (int) v.getTag();
                                PaymentMethod current = cardAdapter.getItem(index);
                                if (current != null) {
                                    progressDialog.show();
                                }
                            }
                        });
            }

            // Tags the whole row with its position for the item click handler.
            this.itemView.setTag(position);
            this.itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Rebinding every row moves the selected mark. Picking the null row
                            // shows the entry form, and picking a saved card hides it.
                            selectedIndex = (int) v.getTag();
                            cardAdapter.notifyDataSetChanged();
                            if (cardAdapter.getItem(selectedIndex) == null) {
                                showCardLayout();
                            } else {
                                hideCardLayout();
                            }
                        }
                    });
        }
    }
}
