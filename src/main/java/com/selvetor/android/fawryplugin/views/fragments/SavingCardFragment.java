/*
 * Collects a card number, expiry date and CVV, checks them locally, and sends them together with
 * the SDK's static customer and merchant fields to CardTokenizerManager to save the card.
 * onViewCreated stores the inflated view and then calls initUi, which binds the submit button and
 * then the card fields, so fragmentView must be set before any lookup. Text watchers report field
 * events back through the listener callbacks here, which move focus along the form in entry order.
 * A successful save returns the card token to the calling activity with RESULT_OK, while the back
 * arrow and the close button return RESULT_CANCELED with a FawryError built from the last stored
 * failure.
 */
package com.selvetor.android.fawryplugin.views.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.exceptions.AppException;
import com.selvetor.android.fawryplugin.managers.CardTokenizerManager;
import com.selvetor.android.fawryplugin.managers.FinancialTrxManager;
import com.selvetor.android.fawryplugin.models.FawryCardToken;
import com.selvetor.android.fawryplugin.models.FawryError;
import com.selvetor.android.fawryplugin.models.SavingCardRequest;
import com.selvetor.android.fawryplugin.models.SavingCardResponse;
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
import com.selvetor.android.fawryplugin.views.interfaces.OnChangeCardDateListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnChangeCardNumberListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnChangeFinancialServiceTypeListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnCompleteCardDateListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnCompleteCardNumberListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnCompleteExpiryDateListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnRequestComplete;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements the card-entry listener interfaces so that the text watchers created in
 * addCardDetailsTextWatchers can call back into this fragment.
 */
public class SavingCardFragment extends BaseFragment implements OnChangeCardDateListener,OnChangeCardNumberListener,OnChangeFinancialServiceTypeListener,OnCompleteCardDateListener,OnCompleteCardNumberListener,OnCompleteExpiryDateListener {
    /**
     * Degrees passed to setRotationY to flip the CVV help icon horizontally.
     */
    public static final int ROTATION_180 =180;

    private View fragmentView;

    private FawryPluginCustomTextView screenTitleTextView;
    private FawryPluginCustomTextInputLayout cardNumberTextInputLayout;
    private FawryPluginCustomEditText cardNumberEditText;
    private FawryPluginCustomTextInputLayout expiryDataTextInputLayout;
    private FawryPluginCustomEditText expiryEditText;
    private FawryPluginCustomTextInputLayout cvvTextInputLayout;
    private FawryPluginCustomEditText cvvEditText;
    private FawryPluginCustomButton submitButton;
    private ImageView cvvHintIconImageView;
    private ImageView cvvHintImageView;

    /**
     * Only card numbers of exactly 16 digits, counted after spaces are removed, pass validation.
     */
    private final int CREDIT_CARD_NUMBER_LENGTH = 16;

    /**
     * Holds the exception from the most recent failed saving request. It stays null until
     * onFailure runs and is wrapped into the cancel result by finishActivityWithException.
     */
    private AppException appException;

    public SavingCardFragment() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_saving_card, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every findViewById call in initUi and initCardDetailsViews goes through this stored
        // reference, so it must be assigned before initUi runs.
        fragmentView = view;
        initUi(fragmentView);
    }

    @Override
    public void initUi(View view) {
        // Passes the stored fragmentView rather than the parameter; when called from onViewCreated
        // both are the same object.
        super.initUi(fragmentView);


        submitButton = (FawryPluginCustomButton) fragmentView.findViewById(R.id.submit_button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden on every tap, whether or not the fields then pass
                // validation.
                UiUtils.hideSoftKeyBoard(getActivity(),submitButton);
                if (isCreditCardDetailsValid()) {
                    // fillWalletAccount runs only after validation, since it splits the expiry
                    // text on the slash and reads both halves.
                    WalletAccount walletAccount = fillWalletAccount();
                    // Card fields come from the form, while the customer profile ID, mobile
                    // number, email and merchant ID are read from static FawrySdk fields, which
                    // must already be set.
                    SavingCardRequest savingCardRequest = new SavingCardRequest(walletAccount.getAccountNumber(),
                            walletAccount.getCvv(),
                            walletAccount.getExpiryDateMonth(),
                            walletAccount.getExpiryDateYear(),
                            FawrySdk.customerProfileId,
                            FawrySdk.customerMobileNumber,
                            FawrySdk.customerEmail,
                            FawrySdk.merchantID);
                    CardTokenizerManager.getInstance().startSavingCardRequest(getActivity(), savingCardRequest, new OnRequestComplete() {
                        @Override
                        public void onSuccess(final Object object) {

                            // The activity result is produced inside the Runnable handed to
                            // showDialog, not directly in onSuccess.
                            UiUtils.showDialog(getActivity(), getString(R.string.popups_title), getString(R.string.your_card_has_been_added_successfully), getString(R.string.close_dilog_button), null, new Runnable() {
                                @Override
                                public void run() {
                                    // The cast assumes the manager delivers a SavingCardResponse
                                    // as the success object.
                                    SavingCardResponse savingCardResponse = (SavingCardResponse) object;
                                    FawryCardToken fawryCardToken = savingCardResponse.getFawryCardToken();
                                    Intent intent=new Intent();
                                    intent.putExtra("card_token",fawryCardToken);
                                    // Copies the custom_param extra from the launching intent back
                                    // unchanged, so the caller receives its own value alongside
                                    // the token.
                                    intent.putExtra("custom_param",getActivity().getIntent().getSerializableExtra("custom_param"));
                                    getActivity().setResult(Activity.RESULT_OK,intent);
                                    getActivity().finish();

                                }
                            }, null, false);
                        }

                        @Override
                        public void onFailure(AppException exception) {
                            // A failure only records the exception here. It reaches the caller
                            // later, if the user leaves through the back arrow or the close
                            // button.
                            appException = exception;
                        }


                    });
                }
            }
        });
        initCardDetailsViews();

    }

    private void initCardDetailsViews() {
        screenTitleTextView = (FawryPluginCustomTextView) fragmentView.findViewById(R.id.screen_title_text_view);
        cardNumberTextInputLayout = (FawryPluginCustomTextInputLayout) fragmentView.findViewById(R.id.card_number_text_input_layout);
        cardNumberEditText = (FawryPluginCustomEditText) fragmentView.findViewById(R.id.card_number_edit_text);
        expiryDataTextInputLayout = (FawryPluginCustomTextInputLayout) fragmentView.findViewById(R.id.card_expiry_date_text_input_layout);
        expiryEditText = (FawryPluginCustomEditText) fragmentView.findViewById(R.id.card_expiry_date_edit_text);
        cvvTextInputLayout = (FawryPluginCustomTextInputLayout) fragmentView.findViewById(R.id.card_cvv_text_input_layout);
        cvvEditText = (FawryPluginCustomEditText) fragmentView.findViewById(R.id.card_cvv_edit_text);
        cvvHintIconImageView = (ImageView) fragmentView.findViewById(R.id.cvv_help_icon_image_view);
        cvvHintImageView = (ImageView) fragmentView.findViewById(R.id.cvv_help_image_view);
        // Mirror the help icon for right-to-left Arabic layout
        if (FawrySdk.language.getValue().equals(FawrySdk.Language.AR.getValue())) {
            cvvHintIconImageView.setRotationY(ROTATION_180);
        }
        cvvHintIconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help image is shown on tap, and nothing in this fragment hides it again.
                cvvHintImageView.setVisibility(View.VISIBLE);
            }
        });
        // Selection actions are disabled on all three fields before the watchers are attached.
        disableEditTextSelection();
        addCardDetailsTextWatchers();
    }

    private void disableEditTextSelection() {
        MyFawryUtils.disableEdiTextSelectionActions(cardNumberEditText);
        MyFawryUtils.disableEdiTextSelectionActions(expiryEditText);
        MyFawryUtils.disableEdiTextSelectionActions(cvvEditText);
    }

    private WalletAccount fillWalletAccount() {
        WalletAccount walletAccount = new WalletAccount();
        // Spaces are removed, so grouped input such as 4111 1111 1111 1111 becomes the 16 digits
        // that are sent.
        walletAccount.setAccountNumber(cardNumberEditText.getText().toString().trim().replace(" ", ""));
        String expiryDate = expiryEditText.getText().toString().trim();
        // For the text 05/27, splitting on the slash gives month 05 and year 27, both kept as
        // two-digit strings.
        String[] splitExpiryDate = expiryDate.split(String.valueOf('/'));
        walletAccount.setExpiryDateMonth(splitExpiryDate[0]); //MM
        walletAccount.setExpiryDateYear(splitExpiryDate[1]); //YY
        walletAccount.setCvv(cvvEditText.getText().toString().trim());

        return walletAccount;
    }

    private void addCardDetailsTextWatchers() {
        // The fragment fills every listener argument, so field events reach the notify methods
        // below and can advance focus.
        cardNumberEditText.addTextChangedListener(new CreditCardNumberTextWatcher(this, this, this));
        // The cast picks which listener type the watcher receives, since this fragment implements
        // several of them.
        expiryEditText.addTextChangedListener(new CreditCardExpiryDateTextWatcher((OnCompleteExpiryDateListener) this));
        cvvEditText.addTextChangedListener(new CreditCardCVVTextWatcher(this, this));
    }

    private boolean isCreditCardDetailsValid() {

        String cardNumber = cardNumberEditText.getText().toString().replace(" ", "").trim();
        String cvv = cvvEditText.getText().toString();
        // Slashes are stripped before the length check, so 12/26 is checked as the four characters
        // 1226.
        String expiryDate = expiryEditText.getText().toString().replace("/", "").trim();

        boolean isCreditCardFirstSectionValid = cardNumber != null && cardNumber.length() == CREDIT_CARD_NUMBER_LENGTH;
        boolean isCreditCardSecondSectionValid = cvv != null && cvv.length() == 3;
        boolean isCreditCardThirdSectionValid = expiryDate != null && expiryDate.length() == 4;
        // Validate month value.
        boolean isMonthValid = isCreditCardThirdSectionValid && (Integer.valueOf(expiryDate.substring(0, 2)) > 0 && Integer.valueOf(expiryDate.substring(0, 2)) < 13);
        FawryPluginCustomTextInputLayout textInputLayout = null;
        int errorStringResId = 0;

        // Errors are chosen in a fixed order, card number then expiry then CVV, and only the first
        // failing field gets a message. A 16-digit number whose card type is UNDEFINED in
        // FinancialTrxManager is still flagged as an invalid number.
        if (!isCreditCardFirstSectionValid || getFinancialServiceType() == MyFawryUtils.FinancialServiceType.UNDEFINED) {
            textInputLayout = cardNumberTextInputLayout;
            errorStringResId = R.string.invalid_value_card_number;
        } else if (!isCreditCardThirdSectionValid || !isMonthValid || isExpireyDateValid()) {
            textInputLayout = expiryDataTextInputLayout;
            errorStringResId = R.string.invalid_value_card_exp_date;
        } else if (!isCreditCardSecondSectionValid) {
            textInputLayout = cvvTextInputLayout;
            errorStringResId = R.string.invalid_value_card_cvc;
        }

        // When a field was flagged, its layout shows the message and the method returns false
        // without marking the remaining fields.
        if (textInputLayout != null && errorStringResId != 0) {
            UiUtils.setTextInputLayoutErrorMessage(textInputLayout, getString(errorStringResId));
            return false;
        }
        // Reaching this line means no error was chosen, so the three length checks all held and
        // the result is true.
        return isCreditCardFirstSectionValid && isCreditCardSecondSectionValid && isCreditCardThirdSectionValid;
    }

    // Returns true when the entered expiry date lies before the current date
    private boolean isExpireyDateValid() {
        boolean isExpireyDateValid = false;
        // Non-lenient parsing rejects out-of-range values such as month 13 with a ParseException
        // instead of rolling them over into the next year.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/yy");
        simpleDateFormat.setLenient(false);
        String expiry = expiryEditText.getText().toString();
        try {
            Date expiryDate = simpleDateFormat.parse(expiry);
            Date currentDate = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(expiryDate);
            // For 05/26 the calendar moves to the start of the following month, and the result
            // turns true only once the current time reaches that instant.
            calendar.add(Calendar.MONTH, 1);

            // The parse gives the first day of the entered month at midnight, so the comparison
            // uses the first day of the following month and a card expiring in the current month
            // is still accepted. A parse failure leaves the result false, so the date is not
            // flagged here.
            if (!calendar.getTime().after(currentDate)) {
                isExpireyDateValid = true;
            } else {
                isExpireyDateValid = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return isExpireyDateValid;
    }

    /**
     * Ends the flow as a cancellation; both the back arrow and the close button call it.
     */
    private void finishActivityWithException() {
        Intent intent = new Intent();

        intent.putExtra("error_object", new FawryError(appException));

           getActivity().setResult(Activity.RESULT_CANCELED, intent);

        getActivity().finish();
    }

    @Override
    public void notifyCardNumberChanged() {
        Logger.log("notifyCardNumberChanged()");

    }

    @Override
    public void notifyCardNumberCompleted() {
        Logger.log("notifyCardNumberCompleted()");
        // A complete card number moves focus to the expiry field.
        expiryEditText.requestFocus();

    }

    @Override
    public void notifyFinancialServiceTypeChanged(MyFawryUtils.FinancialServiceType financialServiceType) {
        // Card type changes are only logged here; validation reads the type from
        // FinancialTrxManager instead.
        if (financialServiceType == MyFawryUtils.FinancialServiceType.UNDEFINED) {
            Logger.log("notifyFinancialServiceTypeChanged() -> invalid type");
        } else if (financialServiceType == MyFawryUtils.FinancialServiceType.MASTER_CARD) {
            Logger.log("notifyFinancialServiceTypeChanged() -> MASTER CARD");
        } else if (financialServiceType == MyFawryUtils.FinancialServiceType.VISA) {
            Logger.log("notifyFinancialServiceTypeChanged() -> VISA");
        }
    }

    @Override
    public void onCompleteExpiryDateListener() {
        Logger.log("onCompleteExpiryDateListener()");
        // A complete expiry date moves focus to the CVV field.
        cvvEditText.requestFocus();
    }

    @Override
    public void notifyCardDateCompleted() {
        Logger.log("notifyCardDateCompleted()");
        // This completion event moves focus to the submit button, the last step of the form.
        submitButton.requestFocus();
    }

    @Override
    public void notifyCardDateChanged() {
        Logger.log("notifyCardDateChanged()");
    }

    private MyFawryUtils.FinancialServiceType getFinancialServiceType() {
        // Reads the card type held by the FinancialTrxManager singleton, shared state rather than
        // a field of this fragment.
        return FinancialTrxManager.getInstance().getFinancialServiceType();
    }

    private void setFinancialServiceType(MyFawryUtils.FinancialServiceType financialServiceType) {
        // Writes the same singleton value that getFinancialServiceType reads.
        FinancialTrxManager.getInstance().setFinancialServiceType(financialServiceType);
    }

    @Override
    public Runnable getBackArrowRunnable() {

        return new Runnable() {
            @Override
            public void run() {
                // The back arrow cancels the flow through finishActivityWithException.
                finishActivityWithException();
            }
        };
    }

    @Override
    public String getSecondActionButtonLabel() {
        // Labels the second app bar action as the close button.
        return getString(R.string.app_bar_close_button);
    }

    @Override
    public Runnable getSecondActionButtonRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                // Closing behaves like the back arrow, returning RESULT_CANCELED with the error
                // extra.
                finishActivityWithException();
            }
        };
    }

}
