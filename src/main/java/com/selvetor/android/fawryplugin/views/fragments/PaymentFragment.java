/*
 * Runs the payment step of a checkout: the user picks a payment method from a chooser dialog and,
 * for the credit card type, types card number, expiry and CVV. Picking a method updates the fixed
 * fee and cash on delivery cost held by the FinancialTrxManager singleton, shows or clears the
 * card fields, and asks the host to redraw costs through OnCostChange. The card text watchers call
 * back into this fragment to move focus between fields and to record the detected card network. On
 * continue, the choice is validated, card details go into a WalletAccount (or null for other
 * methods), and the confirmation fragment is added. Destroying the fragment clears the chosen
 * method and sets the fixed fee to zero.
 */
package com.selvetor.android.fawryplugin.views.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.exceptions.AppException;
import com.selvetor.android.fawryplugin.managers.FinancialTrxManager;
import com.selvetor.android.fawryplugin.managers.MerchantManager;
import com.selvetor.android.fawryplugin.managers.ShippingManager;
import com.selvetor.android.fawryplugin.models.Cost;
import com.selvetor.android.fawryplugin.models.DeliveryDataModel;
import com.selvetor.android.fawryplugin.models.PaymentMethod;
import com.selvetor.android.fawryplugin.models.WalletAccount;
import com.selvetor.android.fawryplugin.utils.CreditCardCVVTextWatcher;
import com.selvetor.android.fawryplugin.utils.CreditCardExpiryDateTextWatcher;
import com.selvetor.android.fawryplugin.utils.CreditCardNumberTextWatcher;
import com.selvetor.android.fawryplugin.utils.Logger;
import com.selvetor.android.fawryplugin.utils.MyFawryUtils;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomButton;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomEditText;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomTextInputLayout;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomTextView;
import com.selvetor.android.fawryplugin.views.dialogs.CustomChooserListDialog;
import com.selvetor.android.fawryplugin.views.interfaces.ChooserListDialogItemInterface;
import com.selvetor.android.fawryplugin.views.interfaces.ChooserListItemOnClickInterface;
import com.selvetor.android.fawryplugin.views.interfaces.OnChangeCardDateListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnChangeCardNumberListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnChangeFinancialServiceTypeListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnCompleteCardDateListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnCompleteCardNumberListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnCompleteExpiryDateListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnCostChange;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The fragment is itself the listener for its chooser dialog and its card text watchers, so every
 * callback below reads and writes the same fields.
 */
public class PaymentFragment extends BaseFragment implements
        ChooserListItemOnClickInterface,
        OnChangeCardDateListener,
        OnChangeCardNumberListener,
        OnChangeFinancialServiceTypeListener,
        OnCompleteCardDateListener,
        OnCompleteCardNumberListener,
        OnCompleteExpiryDateListener {

    public static final String PAYMENT_FRAGMENT_TAG = "payment_fragment_tag";
    /**
     * Only the digit count is compared with this; spaces are stripped first, so "4111 1111 1111
     * 1111" counts as 16.
     */
    private final int CREDIT_CARD_NUMBER_LENGTH = 16;
    private FawryPluginCustomButton continueButton;
    /**
     * Reloaded from MerchantManager on every tap of the method field, so the dialog always shows
     * the current valid list.
     */
    private List<PaymentMethod> paymentMethods;
    /**
     * Null until a method passes isSelectedPaymentMethodValid; code that calls getType() or
     * getFixedFees() on it runs only after a selection or after isDataValid has checked for null.
     */
    private PaymentMethod selectPaymentMethod;
    private FawryPluginCustomTextInputLayout paymentMethodTextInputLayout;
    private FawryPluginCustomEditText paymentMethodEditText;
    private FawryPluginCustomTextInputLayout cardNumberTextInputLayout;
    private FawryPluginCustomEditText cardNumberEditText;
    private FawryPluginCustomTextInputLayout expiryDataTextInputLayout;
    private FawryPluginCustomEditText expiryEditText;
    private FawryPluginCustomTextInputLayout cvvTextInputLayout;
    private FawryPluginCustomEditText cvvEditText;
    private View creditCardDetailsContainer;
    private View paymentMethodHintContainer;
    private FawryPluginCustomTextView paymentMethodHintTextView;
    private ImageView cvvHintIconImageView;
    private ImageView cvvHintImageView;
    /**
     * Set only when the host implements OnCostChange; if it stays null, cost redraws are skipped.
     */
    private OnCostChange onCostChange;
    /**
     * Assigned in onViewCreated before initUi runs; every findViewById lookup goes through this
     * field.
     */
    private View fragmentView;

    /**
     * Each onAttach overload only assigns the listener, so if both run the result is the same.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnCostChange) {
            onCostChange = (OnCostChange) activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnCostChange) {
            onCostChange = (OnCostChange) context;
        }
    }

    /**
     * The number watcher receives this fragment for each of its listener arguments; the cast on
     * the expiry watcher picks which listener type it is given.
     */
    private void addCardDetailsTextWatchers() {
        cardNumberEditText.addTextChangedListener(new CreditCardNumberTextWatcher(this, this, this));
        expiryEditText.addTextChangedListener(new CreditCardExpiryDateTextWatcher((OnCompleteExpiryDateListener) this));
        cvvEditText.addTextChangedListener(new CreditCardCVVTextWatcher(this, this));
    }


    /**
     * Nests a new CostFragment inside the total payments card under a fixed tag.
     */
    private void addCostFragmentToView() {
        UiUtils.addFragmentToFragment(this, R.id.total_payments_card_view, new CostFragment(), false, "cost_fragment_tag");
    }

    /**
     * Applied to all three card fields so their text cannot be selected through the usual
     * selection actions.
     */
    private void disableEditTextSelection() {
        MyFawryUtils.disableEdiTextSelectionActions(cardNumberEditText);
        MyFawryUtils.disableEdiTextSelectionActions(expiryEditText);
        MyFawryUtils.disableEdiTextSelectionActions(cvvEditText);

    }

    /**
     * Copies the card fields into a WalletAccount on the shared manager; the account number loses
     * its spaces and the expiry text is split at the slash, so "05/27" gives month "05" and year
     * "27".
     */
    private void fillWalletAccount() {
        WalletAccount walletAccount = new WalletAccount();
        walletAccount.setAccountNumber(cardNumberEditText.getText().toString().trim().replace(" ", ""));
        String expiryDate = expiryEditText.getText().toString().trim();
        String[] expiryDateArray = expiryDate.split(String.valueOf('/'));
        walletAccount.setExpiryDateMonth(expiryDateArray[0]);
        walletAccount.setExpiryDateYear(expiryDateArray[1]);
        String cvv = cvvEditText.getText().toString().trim();
        walletAccount.setCvv(cvv);
        FinancialTrxManager.getInstance().setWalletAccount(walletAccount);
    }

    private MyFawryUtils.FinancialServiceType getFinancialServiceType() {
        return FinancialTrxManager.getInstance().getFinancialServiceType();
    }

    /**
     * The shared fixed cost object may be null, which updateFixedFees checks before writing to it.
     */
    private Cost getFixedFees() {
        return FinancialTrxManager.getInstance().getFixedCost();
    }

    /**
     * Picking a method whose title equals the current one does nothing, so fees and card fields
     * are not reset; a first or different choice must pass the delivery check before it is stored,
     * shown and applied. Two methods with the same title count as one.
     */
    private void handleSelectPaymentMethod(PaymentMethod selectPaymentMethod) {
        if (this.selectPaymentMethod == null || (this.selectPaymentMethod != null && !this.selectPaymentMethod.getItemTitle().equals(selectPaymentMethod.getItemTitle()))) {
            if (isSelectedPaymentMethodValid(selectPaymentMethod)) {
                this.selectPaymentMethod = selectPaymentMethod;
                paymentMethodEditText.setText(selectPaymentMethod.getItemTitle());
                onPaymentMethodChange();
            }
        }
    }

    /**
     * Visibility follows any method already held, so a view rebuilt while a card method is still
     * selected shows the card section again.
     */
    private void initCardDetailsViews() {
        creditCardDetailsContainer = fragmentView.findViewById(R.id.card_details_card_view);
        // payment method type 1 is credit card
        creditCardDetailsContainer.setVisibility(this.selectPaymentMethod != null && this.selectPaymentMethod.getType() == 1 ? View.VISIBLE : View.GONE);

        cardNumberTextInputLayout = fragmentView.findViewById(R.id.card_number_text_input_layout);
        cardNumberEditText = fragmentView.findViewById(R.id.card_number_edit_text);

        expiryDataTextInputLayout = fragmentView.findViewById(R.id.card_expiry_date_text_input_layout);
        expiryEditText = fragmentView.findViewById(R.id.card_expiry_date_edit_text);

        cvvTextInputLayout = fragmentView.findViewById(R.id.card_cvv_text_input_layout);
        cvvEditText = fragmentView.findViewById(R.id.card_cvv_edit_text);
        cvvHintIconImageView = fragmentView.findViewById(R.id.cvv_help_icon_image_view);

        cvvHintImageView = fragmentView.findViewById(R.id.cvv_help_image_view);

        // Mirrors the help icon horizontally when the SDK language is Arabic.
        if (FawrySdk.language.getValue().equals(FawrySdk.Language.AR.getValue())) {
            cvvHintIconImageView.setRotationY(180);
        }

        // Tapping the help icon makes the CVV hint image visible.
        cvvHintIconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cvvHintImageView.setVisibility(View.VISIBLE);
            }
        });


        // Runs after the lookups above because both steps need the three edit text references.
        disableEditTextSelection();
        addCardDetailsTextWatchers();
    }

    private void initPaymentMethodsViews() {
        paymentMethodTextInputLayout = fragmentView.findViewById(R.id.payment_method_text_input_layout);
        paymentMethodEditText = fragmentView.findViewById(R.id.payment_method_edit_text);
        paymentMethodHintContainer = fragmentView.findViewById(R.id.payment_method_hint_container);
        paymentMethodHintTextView = fragmentView.findViewById(R.id.payment_method_hint_text_view);
        // The hint container stays hidden until a method exists, and setPaymentMethodHint is only
        // called then because it reads the selection.
        paymentMethodHintContainer.setVisibility(selectPaymentMethod != null ? View.VISIBLE : View.GONE);
        if (selectPaymentMethod != null)
            setPaymentMethodHint();
        // On AppException the error is only printed and no dialog opens.
        paymentMethodEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    paymentMethods = MerchantManager.getInstance().getValidMerchantPaymentMethods();
                    populateSpinnerWithData(paymentMethods, getString(R.string.payment_method_spinner_title));
                } catch (AppException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Checks number, then expiry, then CVV; the first failing field gets an error message and
     * false is returned, so one tap shows at most one error.
     */
    private boolean isCreditCardDetailsValid() {
        String creditCardNumber = cardNumberEditText.getText().toString().replace(" ", "").trim();
        String creditCardCVC = cvvEditText.getText().toString();
        // Removing the slash turns "05/27" into "0527", which passes the four character length
        // check.
        String creditCardExpiryDate = expiryEditText.getText().toString().replace("/", "").trim();

        boolean isCreditCardNumberValid = creditCardNumber != null && creditCardNumber.length() == CREDIT_CARD_NUMBER_LENGTH;
        boolean isCreditCardCVCValid = creditCardCVC != null && creditCardCVC.length() == 3;
        boolean isCreditCardExpiryDateLengthValid = creditCardExpiryDate != null && creditCardExpiryDate.length() == 4;
        boolean isCreditCardExpiryDateFirst2digitsValid = isCreditCardExpiryDateLengthValid;
        if (isCreditCardExpiryDateFirst2digitsValid) {
            // The first two characters are the month and must lie in 1 to 12; "13/27" gives 13 and
            // is rejected.
            int creditCardExpiryDateFirst2digitsValidMonth = Integer.valueOf(creditCardExpiryDate.substring(0, 2)).intValue();
            if (creditCardExpiryDateFirst2digitsValidMonth > 0 && creditCardExpiryDateFirst2digitsValidMonth < 13) {
                isCreditCardExpiryDateFirst2digitsValid = true;
            } else {
                isCreditCardExpiryDateFirst2digitsValid = false;
            }
        }

        // isExpireyDateValid() returns true when the date is already in the past
        boolean isCreditCardExpiryDateValid = isCreditCardExpiryDateLengthValid && isCreditCardExpiryDateFirst2digitsValid;
        if (isCreditCardExpiryDateValid)
            isCreditCardExpiryDateValid = !isExpireyDateValid();


        // The number also fails when the watcher has set the card network to UNDEFINED, even with
        // all 16 digits typed.
        if (!isCreditCardNumberValid || getFinancialServiceType() == MyFawryUtils.FinancialServiceType.UNDEFINED) {
            UiUtils.setTextInputLayoutErrorMessage(cardNumberTextInputLayout, getString(R.string.invalid_value_card_number));
            return false;
        }

        if (!isCreditCardExpiryDateValid) {
            UiUtils.setTextInputLayoutErrorMessage(expiryDataTextInputLayout, getString(R.string.invalid_value_card_exp_date));
            return false;
        }
        if (isCreditCardCVCValid) {
            // All three checks hold at this point, so this always returns true.
            return isCreditCardNumberValid && isCreditCardCVCValid && isCreditCardExpiryDateLengthValid;
        } else {
            UiUtils.setTextInputLayoutErrorMessage(cvvTextInputLayout, getString(R.string.invalid_value_card_cvc));
            return false;
        }


    }

    /**
     * Only type 1 needs card details; any other chosen method passes as soon as it is not null.
     */
    private boolean isDataValid() {
        if (selectPaymentMethod == null) {
            UiUtils.setTextInputLayoutErrorMessage(paymentMethodTextInputLayout, getString(R.string.select_payment_method));
            return false;
        } else if (selectPaymentMethod.getType() == 1) {
            return isCreditCardDetailsValid();
        }
        return true;
    }

    /**
     * Parses the raw "MM/yy" text strictly, so "13/25" fails instead of rolling into the next
     * year. The card stays valid until the first day of the following month, so a card whose month
     * is the current one is not yet past. For example, "05/25" on 10 May 2025 is still valid.
     * Unparsable text returns false, which the caller reads as not expired.
     */
    private boolean isExpireyDateValid() {
        DateFormat sdf = new SimpleDateFormat("MM/yy");
        sdf.setLenient(false);
        try {
            Calendar expiry = Calendar.getInstance();
            expiry.setTime(sdf.parse(this.expiryEditText.getText().toString()));
            expiry.add(Calendar.MONTH, 1);
            return !expiry.getTime().after(new Date());
        } catch (ParseException pe) {
            pe.printStackTrace();
            return false;
        }
    }

    /**
     * With no delivery option selected every method passes; otherwise only type 2 can be refused,
     * with a toast naming the method and the delivery option.
     */
    private boolean isSelectedPaymentMethodValid(PaymentMethod paymentMethod) {
        DeliveryDataModel selectedDeliveryDataModel = ShippingManager.getInstance().getSelectedDeliveryDataModel();
        if (selectedDeliveryDataModel != null) {
            // payment method type 2 is cash on delivery
            if (paymentMethod.getType() == 2 && selectedDeliveryDataModel.isCodFeesViolateAllowedRange()) {
                Toast.makeText(getActivity(), paymentMethod.getName() + " isn't supported by the " + selectedDeliveryDataModel.getName(), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Stores the selection in FinancialTrxManager, where onDestroy clears it again.
     */
    private void navigateToConfirmationScreen() {
        UiUtils.addFragmentToActivity((AppCompatActivity) getActivity(), new ConfirmationFragment(), false, true);
        FinancialTrxManager.getInstance().setPaymentMethod(selectPaymentMethod);
    }

    /**
     * Sets the hint, runs the type handler (fees, cash on delivery cost, card visibility), applies
     * the fixed fee again, then asks the host to redraw so it reads the final cost. A type other
     * than 0, 1 or 2 skips the switch but still gets its fixed fee and the redraw.
     */
    private void onPaymentMethodChange() {
        setPaymentMethodHint();
        switch (this.selectPaymentMethod.getType()) {
            case 1: // credit card
                onSelectPayUsingCreditCard();
                break;
            case 2: // cash on delivery
                onSelectPayAtDelivery();
                break;
            case 0: // pay at Fawry
                onSelectPayAtFawry();
                break;
        }
        updateFixedFees();

        /*
        Check if there is set onCostChange interface
         */
        if (onCostChange != null) {
            onCostChange.redrawCostViews();
        }

    }

    /**
     * The three type handlers differ only in whether the card section is shown.
     */
    private void onSelectPayAtDelivery() {
        updateFixedFees();
        updateCODCost();
        showHideCreditCardDetailsView(false);
    }

    private void onSelectPayAtFawry() {
        updateFixedFees();
        updateCODCost();
        showHideCreditCardDetailsView(false);
    }

    private void onSelectPayUsingCreditCard() {
        updateFixedFees();
        updateCODCost();
        showHideCreditCardDetailsView(true);
    }

    /**
     * The dialog is built before the list is checked; a null or empty list shows a generic toast
     * instead of the dialog.
     */
    private void populateSpinnerWithData(List<? extends ChooserListDialogItemInterface> listOptions, String title) {
        CustomChooserListDialog dialog = (CustomChooserListDialog) CustomChooserListDialog.getChooserListDialog(getActivity(), PaymentFragment.this, title, 0, listOptions);
        if (listOptions == null || listOptions.isEmpty()) {
            Toast.makeText(getActivity(), "error occurred", Toast.LENGTH_SHORT).show();
        } else {
            dialog.show();
        }
    }

    private void setFinancialServiceType(MyFawryUtils.FinancialServiceType financialServiceType) {
        FinancialTrxManager.getInstance().setFinancialServiceType(financialServiceType);
    }

    private void setPaymentMethodHint() {
        // A hint resource id of -1 means the method has no hint, so the container is hidden.
        if (selectPaymentMethod.getHintResId() != -1) {
            paymentMethodHintContainer.setVisibility(View.VISIBLE);
            String pm = getString(selectPaymentMethod.getHintResId());
            paymentMethodHintTextView.setText("     " + getString(selectPaymentMethod.getHintResId()));
        } else
            paymentMethodHintContainer.setVisibility(View.GONE);
    }

    /**
     * Hiding also empties the three card fields, which runs their text watchers, so a switch away
     * from card leaves no old card text for validation or fillWalletAccount.
     */
    private void showHideCreditCardDetailsView(boolean show) {
        if (show) {
            creditCardDetailsContainer.setVisibility(View.VISIBLE);
        } else {
            creditCardDetailsContainer.setVisibility(View.GONE);
            cardNumberEditText.setText("");
            cvvEditText.setText("");
            expiryEditText.setText("");
        }
    }

    /**
     * The delivery option's extra fee is added only when type 2 is selected and a delivery option
     * exists; every other case, including no selection, resets the cash on delivery cost. For
     * example, choosing pay at Fawry after cash on delivery removes the extra fee.
     */
    private void updateCODCost() {
        if (this.selectPaymentMethod != null) {
            if (this.selectPaymentMethod.getType() == 2) {
                DeliveryDataModel deliveryDataModel = ShippingManager.getInstance().getSelectedDeliveryDataModel();
                if (deliveryDataModel != null && this.selectPaymentMethod.getType() == 2)
                    FinancialTrxManager.getInstance().addCODCost(deliveryDataModel.getCashOnDeliveryExtraFees());
                else
                    FinancialTrxManager.getInstance().resetCODCost();
            } else
                FinancialTrxManager.getInstance().resetCODCost();
        } else
            FinancialTrxManager.getInstance().resetCODCost();
    }

    public PaymentFragment() {

    }

    @Override
    public String getTitle() {
        return getString(R.string.payment_stepper_title);
    }

    /**
     * The argument is not used; lookups read this.fragmentView, so onViewCreated must assign it
     * first.
     */
    @Override
    public void initUi(View fragmentView) {
        super.initUi(this.fragmentView);
        continueButton = this.fragmentView.findViewById(R.id.continue_button);
        this.continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.hideSoftKeyBoard(getActivity(), continueButton);
                // Only the card type sets a wallet account; other methods set it to null so
                // details from an earlier card attempt do not carry to confirmation.
                if (isDataValid()) {
                    if (selectPaymentMethod.getType() == 1) {
                        fillWalletAccount();
                    } else {
                        FinancialTrxManager.getInstance().setWalletAccount(null);
                    }
                    navigateToConfirmationScreen();
                }
            }
        });

        initPaymentMethodsViews();
        initCardDetailsViews();
        addCostFragmentToView();
    }

    @Override
    public void notifyCardDateChanged() {
        Logger.log("notifyCardDateChanged()");
    }

    @Override
    public void notifyCardDateCompleted() {
        Logger.log("notifyCardDateCompleted()");
        // Last step of the focus chain, moving focus to the continue button.
        continueButton.requestFocus();
    }

    @Override
    public void notifyCardNumberChanged() {
        Logger.log("notifyCardNumberChanged()");
    }

    @Override
    public void notifyCardNumberCompleted() {
        Logger.log("notifyCardNumberCompleted()");
        // A completed card number moves focus to the expiry field.
        expiryEditText.requestFocus();
    }

    @Override
    public void notifyFinancialServiceTypeChanged(MyFawryUtils.FinancialServiceType financialServiceType) {
        if (financialServiceType == MyFawryUtils.FinancialServiceType.UNDEFINED) {
            setFinancialServiceType(MyFawryUtils.FinancialServiceType.UNDEFINED);
            Logger.log("notifyFinancialServiceTypeChanged() -> invalid type");
        } else if (financialServiceType == MyFawryUtils.FinancialServiceType.MASTER_CARD) {
            setFinancialServiceType(MyFawryUtils.FinancialServiceType.MASTER_CARD);
            Logger.log("notifyFinancialServiceTypeChanged() -> MASTER CARD");
        } else if (financialServiceType == MyFawryUtils.FinancialServiceType.VISA) {
            setFinancialServiceType(MyFawryUtils.FinancialServiceType.VISA);
            Logger.log("notifyFinancialServiceTypeChanged() -> VISA");
        }
    }

    @Override
    public void onChooserListItemClick(Object object) {
        // The dialog may pass any object; only PaymentMethod items change the selection.
        if (object instanceof PaymentMethod) {
            handleSelectPaymentMethod((PaymentMethod) object);
        }
    }

    @Override
    public void onCompleteExpiryDateListener() {
        Logger.log("onCompleteExpiryDateListener()");
        cvvEditText.requestFocus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_payment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FinancialTrxManager.getInstance().setPaymentMethod(null);
        FinancialTrxManager.getInstance().setAnonymousPaymentMigsRequestParam(null);
        updateFixedFees(0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be assigned before initUi, which reads this field instead of its argument.
        this.fragmentView = view;
        initUi(fragmentView);
    }

    /**
     * Reads the selected method's fixed fee, so it runs only once a method is set.
     */
    private boolean updateFixedFees() {
        return updateFixedFees(this.selectPaymentMethod.getFixedFees());
    }

    /**
     * Writes the fee into the shared cost object and returns true, or returns false and changes
     * nothing when none exists; callers here ignore the result.
     */
    private boolean updateFixedFees(double fixedFees) {
        if (getFixedFees() != null) {
            getFixedFees().setValue(fixedFees);
            return true;
        } else
            return false;
    }
}
