/*
 * Last checkout step. It shows the chosen receiver, courier and payment method from the singleton
 * managers, embeds a CostFragment, and starts payment when the confirm button is pressed. Payment
 * type 1 goes down the card path: for Visa or MasterCard it runs a MIGS request when the merchant
 * account requires 3-D Secure for that card, and otherwise sends an anonymous pay request. Other
 * types use bill upload. A successful anonymous pay or bill upload stores its response in
 * FinancialTrxManager and opens ReceiptFragment. A successful MIGS request stores its wrapper and
 * calls FawryPaymentActivity.startMigsRequest. onActivityResult then runs anonymous pay with the
 * returned 3-D Secure value, or shows a failure dialog.
 */
package com.selvetor.android.fawryplugin.views.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.exceptions.AppException;
import com.selvetor.android.fawryplugin.managers.CustomerManager;
import com.selvetor.android.fawryplugin.managers.FinancialTrxManager;
import com.selvetor.android.fawryplugin.managers.MerchantManager;
import com.selvetor.android.fawryplugin.managers.ShippingManager;
import com.selvetor.android.fawryplugin.models.AnonymousPayResponse;
import com.selvetor.android.fawryplugin.models.BillUploadResponse;
import com.selvetor.android.fawryplugin.models.CustomerData;
import com.selvetor.android.fawryplugin.models.MigsResponseWrapper;
import com.selvetor.android.fawryplugin.utils.MyFawryUtils;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.activities.FawryPaymentActivity;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomButton;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomTextView;
import com.selvetor.android.fawryplugin.views.interfaces.OnRequestComplete;

public class ConfirmationFragment extends BaseFragment {
    /**
     * Root view kept from onViewCreated; initUi and the row setup methods look up their views in
     * it.
     */
    private View fragmentView;
    private FawryPluginCustomButton confirmButton;
    private FawryPluginCustomTextView receiverNameTextView;
    private FawryPluginCustomTextView receiverAddressTextView;
    private View receiverNameContainer;
    private View receiverAddressContainer;
    private FawryPluginCustomTextView paymentMethodTextView;
    private View paymentMethodContainer;
    private View courierViewContainer;
    private FawryPluginCustomTextView courierValueTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //this inflates the xml into the fragment view of the activity
        return inflater.inflate(R.layout.fragment_confirmation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.fragmentView = view;
        initUi(fragmentView);
        // Runs after initUi so the stepper and rows are set up before the cost summary is
        // embedded.
        addCostFragment();
    }
    /**
     * Supplies the stepper header text that BaseFragment.initUi shows.
     */
    public String getTitle(){
        return getString(R.string.confirmation_screen_title);
    }

    @Override
    public void initUi(View view) {
        // Uses the fragmentView field rather than the parameter, so it relies on onViewCreated
        // assigning that field first.
        super.initUi(fragmentView);

        confirmButton = (FawryPluginCustomButton) fragmentView.findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPaymentProcess();
            }
        });

        initReceiverRow();

        initCourierRow();

        initPaymentMethodRow();

    }

    private void startPaymentProcess() {
        // payment method type 1 is a credit card, anything else goes through bill upload
        if (FinancialTrxManager.getInstance().getPaymentMethod().getType() == 1) {
            startPaymentUsingCC();
        } else {
            startBillUploadRequst();
        }
    }

    private void startPaymentUsingCC() {
        // Repeats the type check from startPaymentProcess, so this method does nothing when called
        // for a non-card method.
        if (FinancialTrxManager.getInstance().getPaymentMethod().getType() == 1) {
            // The merchant's account type info says, separately for Visa and for MasterCard,
            // whether 3-D Secure is needed; any other card service type only shows an error
            // dialog.
            if (getFinancialServiceType() == MyFawryUtils.FinancialServiceType.VISA) {
                if (MerchantManager.getInstance().getAccTypeInfo().isVisaCardNeed3DSecure()) {
                    startMigsRequest();
                } else {
                    startAnonymousPayRequst();
                }
            } else if (getFinancialServiceType() == MyFawryUtils.FinancialServiceType.MASTER_CARD) {
                if (MerchantManager.getInstance().getAccTypeInfo().isMasterCardNeed3DSecure()) {
                    startMigsRequest();
                } else {
                    startAnonymousPayRequst();
                }
            } else {
                //TODO: invalid cc type handle this..
                UiUtils.showDialog(getActivity(), getString(R.string.sdk_name), "No valid Credit Card Methods", getString(R.string.app_bar_close_button), null, null, null, true);
            }

        }
    }

    /**
     * Read from FinancialTrxManager on each call rather than cached in the fragment.
     */
    private MyFawryUtils.FinancialServiceType getFinancialServiceType() {
        return FinancialTrxManager.getInstance().getFinancialServiceType();
    }

    private void startMigsRequest() {
        // On success the wrapper is stored in FinancialTrxManager before the host activity is
        // asked to start MIGS; the host must be a FawryPaymentActivity for that cast to work.
        FinancialTrxManager.getInstance().startMigsRequest(getActivity(), new OnRequestComplete() {
            @Override
            public void onSuccess(Object genericObject) {
                // The manager must deliver a MigsResponseWrapper, or this cast throws
                // ClassCastException.
                MigsResponseWrapper migsResponseWrapper = (MigsResponseWrapper) genericObject;
                FinancialTrxManager.getInstance().setMigsResponseWrapper(migsResponseWrapper);
                ((FawryPaymentActivity) getActivity()).startMigsRequest();
            }

            @Override
            public void onFailure(AppException exception) {
                // Every failure path shows a dialog with only a close button, using the
                // exception's message.
                UiUtils.showDialog(getActivity(), getString(R.string.sdk_name), exception.getExceptionMessage(), getString(R.string.app_bar_close_button), null, null, null, true);
            }
        });
    }

    private void startBillUploadRequst() {
        FinancialTrxManager.getInstance().startBillUploadRequest(getActivity(), new OnRequestComplete() {
            @Override
            public void onSuccess(Object genericObject) {
                BillUploadResponse billUploadResponse = (BillUploadResponse) genericObject;
                FinancialTrxManager.getInstance().setBillUploadResponse(billUploadResponse);
                // Bill upload success goes directly to the receipt, with no card or 3-D Secure
                // step.
                openReceiptFragment();

            }

            @Override
            public void onFailure(AppException exception) {
                UiUtils.showDialog(getActivity(), getString(R.string.sdk_name), exception.getExceptionMessage(), getString(R.string.app_bar_close_button), null, null, null, true);
            }
        });
    }

    private void startAnonymousPayRequst() {
        FinancialTrxManager.getInstance().startAnonymousPayRequest(getActivity(), new OnRequestComplete() {
            @Override
            public void onSuccess(Object genericObject) {
                AnonymousPayResponse anonymousPayResponse = (AnonymousPayResponse) genericObject;
                FinancialTrxManager.getInstance().setAnonymousPayResponse(anonymousPayResponse);
                // Reached either directly for a card without 3-D Secure or after a successful MIGS
                // result; both paths end on the receipt.
                openReceiptFragment();

            }

            @Override
            public void onFailure(AppException exception) {
                UiUtils.showDialog(getActivity(), getString(R.string.sdk_name), exception.getExceptionMessage(), getString(R.string.app_bar_close_button), null, null, null, true);
            }
        });
    }

    private void openReceiptFragment() {
        // The flags tell UiUtils not to add the receipt to the back stack and to clean the
        // existing stack when it is added.
        boolean addToBackStack = false;
        boolean cleanTheBackStack = true;
        String tag = "RECEIPT_FRAGMENT_TAG";
        UiUtils.addFragmentToActivity((AppCompatActivity) getActivity(), new ReceiptFragment(), addToBackStack, cleanTheBackStack, tag);
    }

    private void initPaymentMethodRow() {
        paymentMethodTextView = (FawryPluginCustomTextView) fragmentView.findViewById(R.id.payment_method_value_text_view);
        // The payment method chosen on an earlier step must be set by now, since its title is read
        // here without a null check.
        paymentMethodTextView.setText(FinancialTrxManager.getInstance().getPaymentMethod().getItemTitle());
        paymentMethodContainer = fragmentView.findViewById(R.id.payment_method_row);
    }

    private void initCourierRow() {
        courierValueTextView = (FawryPluginCustomTextView) fragmentView.findViewById(R.id.courier_value_text_view);
        courierViewContainer = fragmentView.findViewById(R.id.courier_row);
        // The courier row is shown only when a delivery option was chosen; the text joins the
        // courier and delivery titles, e.g. "Courier A - Next day".
        if (ShippingManager.getInstance().getSelectedDeliveryDataModel() != null) {
            courierValueTextView.setText(ShippingManager.getInstance().getSelectedCourier().getItemTitle() + " - " + ShippingManager.getInstance().getSelectedDeliveryDataModel().getItemTitle());
            courierViewContainer.setVisibility(View.VISIBLE);
        } else {
            courierViewContainer.setVisibility(View.GONE);
        }
    }

    private void initReceiverRow() {
        receiverAddressTextView = (FawryPluginCustomTextView) fragmentView.findViewById(R.id.address_value_text_view);
        receiverNameTextView = (FawryPluginCustomTextView) fragmentView.findViewById(R.id.receiver_value_text_view);
        receiverNameContainer = fragmentView.findViewById(R.id.receiver_row);
        receiverAddressContainer = fragmentView.findViewById(R.id.address_row);
        CustomerData customerData = CustomerManager.getInstance().getCustomerData();
        // The receiver name and address rows appear together, and only when the customer has a
        // selected shipping address.
        if (customerData.getSelectedShippingAddress() != null) {
            receiverNameTextView.setText(customerData.getSelectedShippingAddress().getReceiverName());
            receiverAddressTextView.setText(customerData.getSelectedShippingAddress().getReceiverAddress());
            receiverAddressContainer.setVisibility(View.VISIBLE);
            receiverNameContainer.setVisibility(View.VISIBLE);
        } else {
            receiverAddressContainer.setVisibility(View.GONE);
            receiverNameContainer.setVisibility(View.GONE);
        }
    }

    private void addCostFragment() {
        boolean addToBackStack = false;
        String tag = "cost_fragment_tag";
        // The CostFragment is placed inside this fragment's total payments card view and is not
        // added to the back stack.
        UiUtils.addFragmentToFragment(this, R.id.total_payments_card_view, new CostFragment(), addToBackStack, tag);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so any activity result delivered here counts as the MIGS
        // outcome, and any result other than RESULT_OK, including a cancel, counts as a failure.
        if (resultCode == Activity.RESULT_OK) {
            onMigsActivitySuccessResult(data);
        } else {
            onMigsActivityFailureResult();
        }
    }

    private void onMigsActivityFailureResult() {
        UiUtils.showDialog(getActivity(), getString(R.string.sdk_name), "Failed to authenticate with MIGS", getString(R.string.app_bar_close_button), null, null, null, true);
    }

    private void onMigsActivitySuccessResult(Intent data) {
        // The 3-D Secure value arrives in the "3DS_AUTHENTICATION" extra and is stored before
        // anonymous pay runs; a missing extra stores null.
        String anonymousPayRequstParam = data.getStringExtra("3DS_AUTHENTICATION");
        FinancialTrxManager.getInstance().setAnonymousPaymentMigsRequestParam(anonymousPayRequstParam);
        // This second path into anonymous pay differs from the no-3-D-Secure path only by the
        // value stored just above.
        startAnonymousPayRequst();
    }
}
