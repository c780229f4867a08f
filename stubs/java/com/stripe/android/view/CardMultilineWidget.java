/*
 * Stand-in for the Stripe Android SDK's CardMultilineWidget (the SDK is not served here): plain
 * fields for the card number, the expiry (MM/YY) and the CVC, with the card check the card forms
 * rely on. An invalid field shows its error, and then no card is given.
 */
package com.stripe.android.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.stripe.android.model.PaymentMethodCreateParams;

import java.util.Calendar;

public class CardMultilineWidget extends LinearLayout {
    private final EditText cardNumberEditText, expiryDateEditText, cvcEditText;

    public CardMultilineWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        cardNumberEditText = field(context, "Card number", InputType.TYPE_CLASS_NUMBER);
        expiryDateEditText = field(context, "MM/YY", InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
        cvcEditText = field(context, "CVC", InputType.TYPE_CLASS_NUMBER);
    }

    private EditText field(Context context, String hint, int inputType) {
        EditText field = new EditText(context);
        field.setHint(hint);
        field.setInputType(inputType);
        addView(field);
        return field;
    }

    public EditText getCardNumberEditText() {
        return cardNumberEditText;
    }

    public EditText getExpiryDateEditText() {
        return expiryDateEditText;
    }

    public EditText getCvcEditText() {
        return cvcEditText;
    }

    /** No postal code field is shown here. */
    public void setShouldShowPostalCode(boolean show) {
    }

    public void setPostalCodeRequired(boolean required) {
    }

    /** Checks each field and shows an error on each one that is invalid. */
    public boolean validateAllFields() {
        boolean number = check(cardNumberEditText, validNumber(digits(cardNumberEditText)), "Your card's number is invalid.");
        boolean expiry = check(expiryDateEditText, expiry() != null, "Your card's expiration date is invalid.");
        String cvc = digits(cvcEditText);
        boolean cvcOk = check(cvcEditText, cvc.length() >= 3 && cvc.length() <= 4 && cvc.equals(cvcEditText.getText().toString().trim()), "Your card's security code is invalid.");
        return number && expiry && cvcOk;
    }

    /**
     * The entered card, or null when a field is invalid. It reads the fields and leaves their errors as they are: the
     * card forms ask for it from their worker threads, where a view may not be touched (validateAllFields shows the errors).
     */
    public PaymentMethodCreateParams.Card getPaymentMethodCard() {
        String cvc = digits(cvcEditText);
        if (!validNumber(digits(cardNumberEditText)) || expiry() == null || cvc.length() < 3 || cvc.length() > 4
                || !cvc.equals(cvcEditText.getText().toString().trim())) return null;
        int[] expiry = expiry();
        return new PaymentMethodCreateParams.Card(digits(cardNumberEditText), expiry[0], expiry[1], digits(cvcEditText));
    }

    private static boolean check(EditText field, boolean valid, String error) {
        field.setError(valid ? null : error);
        return valid;
    }

    private static String digits(EditText field) {
        String text = field.getText().toString().replaceAll("\\s", "");
        return text.matches("\\d*") ? text : "";
    }

    /** Length 13 to 19 and the Luhn checksum. */
    static boolean validNumber(String number) {
        if (number.length() < 13 || number.length() > 19) return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    /** Month and four-digit year of an MM/YY expiry that has not passed, or null. */
    private int[] expiry() {
        String text = expiryDateEditText.getText().toString().trim();
        if (!text.matches("\\d{2}/\\d{2}")) return null;
        int month = Integer.parseInt(text.substring(0, 2));
        int year = 2000 + Integer.parseInt(text.substring(3));
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR), thisMonth = now.get(Calendar.MONTH) + 1;
        if (month < 1 || month > 12 || year < thisYear || (year == thisYear && month < thisMonth)) return null;
        return new int[]{month, year};
    }
}
