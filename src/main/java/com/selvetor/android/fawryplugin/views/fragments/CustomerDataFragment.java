package com.selvetor.android.fawryplugin.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.exceptions.AppException;
import com.selvetor.android.fawryplugin.managers.CustomerManager;
import com.selvetor.android.fawryplugin.managers.FawryPluginAppClass;
import com.selvetor.android.fawryplugin.managers.FinancialTrxManager;
import com.selvetor.android.fawryplugin.managers.MerchantManager;
import com.selvetor.android.fawryplugin.models.Bill;
import com.selvetor.android.fawryplugin.models.BillItem;
import com.selvetor.android.fawryplugin.models.Cost;
import com.selvetor.android.fawryplugin.models.CustomerData;
import com.selvetor.android.fawryplugin.utils.MyFawryUtils;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomButton;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomEditText;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomTextInputLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link BaseFragment} subclass.
 */
public class CustomerDataFragment extends BaseFragment {


    private View fragmentView;
    private FawryPluginCustomTextInputLayout emailTextInputLayout;
    private FawryPluginCustomEditText emailEditText;
    private FawryPluginCustomTextInputLayout phoneTextInputLayout;
    private FawryPluginCustomEditText phoneEditText;
    private FawryPluginCustomButton continueButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_customer_data, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fragmentView = view;
        initUi(view);
    }

    @Override
    public String getTitle() {
        return getString(R.string.customer_data_stepper_header);
    }


    @Override
    public void initUi(View view) {
        // The parameter is ignored in favor of fragmentView, which onViewCreated has just set to
        // the same view.
        super.initUi(fragmentView);
        initCustomerDataViews();

        // When customer input is skipped, the stored customer data is validated at once and may
        // navigate forward. INVISIBLE hides the button but keeps its space in the layout.
        if (FawryPluginAppClass.skipCustomerInput) {
            continueButton.setVisibility(View.INVISIBLE);
            validateSilentUserData();
        } else {
            continueButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Method to initialize customer data views.
     */
    private void initCustomerDataViews() {
        //Get email views.
        emailTextInputLayout = (FawryPluginCustomTextInputLayout) fragmentView.findViewById(R.id.email_text_input_layout);
        emailEditText = (FawryPluginCustomEditText) fragmentView.findViewById(R.id.email_edit_text);

        //Get mobile number views.
        phoneTextInputLayout = (FawryPluginCustomTextInputLayout) fragmentView.findViewById(R.id.phone_text_input_layout);
        phoneEditText = (FawryPluginCustomEditText) fragmentView.findViewById(R.id.phone_edit_text);

        //Get continue button.
        continueButton = (FawryPluginCustomButton) fragmentView.findViewById(R.id.continue_button);

        //PErform validation on validate button click.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiUtils.hideSoftKeyBoard(getActivity(), continueButton);
                validateUserData();
            }
        });
    }

    /**
     * Adds the order amount under the "order_amount" code, which CostFragment looks up to draw
     * that line. The bill items are copied into a new list before building the Bill. A failure is
     * only printed, and the caller still moves on to payment.
     */
    private void addData() {
        List<BillItem> billItems = new ArrayList<>();
        billItems.addAll(FinancialTrxManager.getInstance().getBillItems());

        Bill bill = new Bill(billItems);
        try {
            double billItemsCost = bill.getBillItemsCost();
            FinancialTrxManager.getInstance().addOrderAmountCost(new Cost(R.string.cost_order_amount, "order_amount", billItemsCost));

        } catch (AppException e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to check input data validity.
     *
     * @return true of email and phone number are valid.
     */
    private boolean isDataValid() {
        // Get user mail.
        String mail = emailEditText.getText().toString().trim();

        // Get user phone.
        String phoneNumber = phoneEditText.getText().toString().trim();

        // Validate user mail.
        if (mail.isEmpty() || !mail.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {

            // Set error message proportional to the validation state.
            UiUtils.setTextInputLayoutErrorMessage(emailTextInputLayout, getString(R.string.mail_validation_error_message));
            return false;
        }
        // Validate user mobile phone.
        else if (!MyFawryUtils.isValidMobileNumber(phoneNumber)) {

            // Set error message proportional to the validation state.
            UiUtils.setTextInputLayoutErrorMessage(phoneTextInputLayout, getString(R.string.mobile_number_validation_error_message));
            return false;
        }
        return true;
    }


    /**
     * Method to check input data validity.
     *
     * @return true of email and phone number are valid.
     */
    private boolean isSilentDataValid() {
        // Validates the data already held by CustomerManager rather than the input fields. With no
        // stored data it returns false without setting any error. Errors still go onto the input
        // layouts, and the caller then shows the continue button so the user can correct them.
        if (CustomerManager.getInstance() != null && CustomerManager.getInstance().getCustomerData() != null) {
            // Get user mail.
            String mail = CustomerManager.getInstance().getCustomerData().getEmail();

            // Get user phone.
            String phoneNumber = CustomerManager.getInstance().getCustomerData().getMobileNumber();

            // Validate user mail.
            if (mail.isEmpty() || !mail.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {

                // Set error message proportional to the validation state.
                UiUtils.setTextInputLayoutErrorMessage(emailTextInputLayout, getString(R.string.mail_validation_error_message));
                return false;
            }
            // Validate user mobile phone.
            else if (!MyFawryUtils.isValidMobileNumber(phoneNumber)) {

                // Set error message proportional to the validation state.
                UiUtils.setTextInputLayoutErrorMessage(phoneTextInputLayout, getString(R.string.mobile_number_validation_error_message));
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Method to perform customer data validation on continue,
     * then either perform shipping or proceed to payment.
     */
    private void validateUserData() {

        // The trimmed input is stored only after both checks pass, and before navigating, so the
        // next fragment can read it from CustomerManager.
        if (isDataValid()) {
            // create user data object.
            CustomerData customerData = new CustomerData(emailEditText.getText().toString().trim(), phoneEditText.getText().toString().trim());
            // Add customer to manger.
            CustomerManager.getInstance().setCustomerData(customerData);

            // if merchant has shipping option, proceed to do needed calls.
            // otherwise, proceed to payment fragment.
            if (MerchantManager.getInstance().isMerchantHasShippingOption()) {
                // Invoke shipping address fragment.
                UiUtils.addFragmentToActivity((AppCompatActivity) getActivity(), new ShippingFragment(), false, true, "shipping_fragment_tag");

            } else {
                // The order amount cost is added here only on the path without shipping.
                addData();
                //Invoke payment fragment.
                UiUtils.addFragmentToActivity((AppCompatActivity) getActivity(), new PaymentFragment(), false, true, "payment_fragment_tag");

            }

        }
    }

    private void validateSilentUserData() {
        // Customer data is not stored again here, because it was read from CustomerManager.
        if (!isSilentDataValid()) {
            continueButton.setVisibility(View.VISIBLE);
        } else {
            if (MerchantManager.getInstance().isMerchantHasShippingOption()) {
                // Invoke shipping address fragment.
                UiUtils.addFragmentToActivity((AppCompatActivity) getActivity(), new ShippingFragment(), false, true, "shipping_fragment_tag");

            } else {
                addData();
                //Invoke payment fragment.
                UiUtils.addFragmentToActivity((AppCompatActivity) getActivity(), new PaymentFragment(), false, true, "payment_fragment_tag");

            }
        }
    }
}
