/*
 * Collects and checks a customer's email and mobile number for a payment step, then moves the flow
 * on to shipping or payment. initUi binds the views through initCustomerDataViews and fills them
 * from the shared CustomerManager singleton. It then either waits for the continue button or, when
 * FawryPluginAppClass.skipCustomerInput is set, validates the stored customer data at once without
 * user input. Both paths end the same way: a ShippingFragment is added when the merchant has a
 * shipping option; otherwise addData records the order amount cost and a PaymentFragment is added.
 */
package com.app.mazade.ubuy.modul;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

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
import com.selvetor.android.fawryplugin.views.fragments.CustomerDataFragment;
import com.selvetor.android.fawryplugin.views.fragments.PaymentFragment;
import com.selvetor.android.fawryplugin.views.fragments.ShippingFragment;
import com.telsavio.R;

import java.util.ArrayList;

public class FawaryCustomerFragment extends CustomerDataFragment {
    public FawryPluginCustomEditText emailEditText;
    public FawryPluginCustomEditText phoneEditText;
    public FawryPluginCustomButton continueButton;
    public FawryPluginCustomTextInputLayout emailInputLayout;
    public FawryPluginCustomTextInputLayout phoneInputLayout;
    public View rootView;


    /**
     * Copies the bill items currently held by FinancialTrxManager into a new list and wraps them
     * in a Bill. The bill's item cost is then registered as the "order_amount" cost. Any exception
     * from building or adding the cost is printed and swallowed, so the callers still go on to add
     * the payment fragment.
     */
    public final void addData() {
        ArrayList<BillItem> billItemList = new ArrayList<>();
        billItemList.addAll(FinancialTrxManager.getInstance().getBillItems());

        Bill bill = new Bill(billItemList);

        try {
            FinancialTrxManager.getInstance().addOrderAmountCost(new Cost(R.string.cost_order_amount, "order_amount", bill.getBillItemsCost()));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public String getTitle() {
        return getString(R.string.customer_data_stepper_header);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initCustomerDataViews looks up every view through this field, not through the view
        // passed to initUi, so it must be assigned before initUi runs.
        rootView = view;

        super.onViewCreated(view, savedInstanceState);


    }

    /**
     * Runs on a continue click and does nothing unless isDataValid passes; isDataValid has already
     * shown the error in that case. When no customer data is stored yet, a new CustomerData is
     * built from the trimmed fields. Otherwise the existing object held by CustomerManager is
     * updated in place.
     */
    public final void validateUserData() {
        if (isDataValid()) {
            //update the customer data
            if (CustomerManager.getInstance().getCustomerData() == null) {
                CustomerData customerData = new CustomerData(emailEditText.getText().toString().trim(),
                        phoneEditText.getText().toString().trim());
                CustomerManager.getInstance().setCustomerData(customerData);
            } else {
                CustomerManager.getInstance().getCustomerData().setEmail(emailEditText.getText().toString().trim());
                CustomerManager.getInstance().getCustomerData().setMobileNumber(phoneEditText.getText().toString().trim());
            }

             // Only the payment branch calls addData, so the order amount cost is recorded just
             // before the payment step when no shipping step comes first.
             if(MerchantManager.getInstance().isMerchantHasShippingOption()){
                 UiUtils.addFragmentToActivity((AppCompatActivity) getActivity(),
                         new ShippingFragment(), false, true,
                         "shipping_fragment_tag");

             }else{
                 addData();

                 UiUtils.addFragmentToActivity((AppCompatActivity) getActivity(),
                         new PaymentFragment(), false, true,
                         "payment_fragment_tag");

             }
        }
    }

    public final boolean isDataValid() {
        String email = emailEditText.getText().toString().trim();
        String mobileNumber = phoneEditText.getText().toString().trim();
        String emailPattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

        if (email.isEmpty() || !email.matches(emailPattern)) {
            UiUtils.setTextInputLayoutErrorMessage(emailInputLayout, getString(R.string.mail_validation_error_message));
            return false;
        }

        if (!MyFawryUtils.isValidMobileNumber(mobileNumber)) {
            UiUtils.setTextInputLayoutErrorMessage(phoneInputLayout, getString(R.string.mobile_number_validation_error_message));
            return false;
        }
        return true;
    }

    /**
     * Binds the input views and the continue button from rootView. The button hides the soft
     * keyboard before it validates. Stored customer data, when present, is written back into the
     * fields, so returning to this step shows what was entered before.
     */
    public final void initCustomerDataViews() {
        emailInputLayout = rootView.findViewById(R.id.email_text_input_layout);
        emailEditText =  rootView.findViewById(R.id.email_edit_text);
        phoneInputLayout =  rootView.findViewById(R.id.phone_text_input_layout);
        phoneEditText =  rootView.findViewById(R.id.phone_edit_text);
        continueButton =  rootView.findViewById(R.id.continue_button);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiUtils.hideSoftKeyBoard(getActivity(), continueButton);

                validateUserData();
            }
        });

        if (CustomerManager.getInstance() != null && CustomerManager.getInstance().getCustomerData() != null) {
            emailEditText.setText(CustomerManager.getInstance().getCustomerData().getEmail());
            phoneEditText.setText(CustomerManager.getInstance().getCustomerData().getMobileNumber());

        }
    }

    @Override
    public void initUi(View rootView) {
        super.initUi(rootView);
        initCustomerDataViews();
        // In skip mode the button is made INVISIBLE, which keeps its space in the layout, and the
        // stored data are validated straight away instead of waiting for a click.
        if (FawryPluginAppClass.skipCustomerInput) {
            continueButton.setVisibility(View.INVISIBLE);
            validateSilentUserData();
        } else {
            continueButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the same email pattern and mobile check as isDataValid, but to the CustomerData
     * already stored rather than to the edit fields. It returns false when there is no manager or
     * no stored data. Errors still appear on the on-screen input layouts.
     */
    public final boolean isSilentDataValid() {

        if (CustomerManager.getInstance() == null || CustomerManager.getInstance().getCustomerData() == null)
            return false;

        String email = CustomerManager.getInstance().getCustomerData().getEmail();
        String mobileNumber = CustomerManager.getInstance().getCustomerData().getMobileNumber();

        String emailPattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

        if (email.isEmpty() || !email.matches(emailPattern)) {
            UiUtils.setTextInputLayoutErrorMessage(emailInputLayout, getString(R.string.mail_validation_error_message));
            return false;
        }

        if (!MyFawryUtils.isValidMobileNumber(mobileNumber)) {
            UiUtils.setTextInputLayoutErrorMessage(phoneInputLayout, getString(R.string.mobile_number_validation_error_message));
            return false;
        }

        return true;
    }

    /**
     * Chooses the next fragment the same way validateUserData does, but writes nothing to
     * CustomerManager, because the checked values came from there.
     */
    public final void validateSilentUserData() {
        if (isSilentDataValid()) {
            if(MerchantManager.getInstance().isMerchantHasShippingOption()){
                UiUtils.addFragmentToActivity((AppCompatActivity) getActivity(),
                        new ShippingFragment(), false, true,
                        "shipping_fragment_tag");

            }else{
                addData();
                UiUtils.addFragmentToActivity((AppCompatActivity) getActivity(),
                        new PaymentFragment(), false, true,
                        "payment_fragment_tag");

            }

        }

    }
}
