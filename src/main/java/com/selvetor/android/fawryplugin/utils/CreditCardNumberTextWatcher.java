/*
 * Formats a card number field as four groups of four digits separated by spaces. Each edit is
 * checked against that pattern and, when it fails, rebuilt from the first sixteen digits. After
 * formatting, the number without spaces is passed to MyFawryUtils to pick a financial service type
 * for the listener. The completion listener fires at nineteen characters, and change notifications
 * come from onTextChanged on every edit.
 */
package com.selvetor.android.fawryplugin.utils;

import android.text.Editable;
import android.text.TextWatcher;

import com.selvetor.android.fawryplugin.views.interfaces.OnChangeCardNumberListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnChangeFinancialServiceTypeListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnCompleteCardNumberListener;

/**
 * <h3>Description:</h3>
 * Class that handle the credit card number
 */

public class CreditCardNumberTextWatcher implements TextWatcher  {

    private OnCompleteCardNumberListener mOnCompleteCardNumberListener;

    private OnChangeFinancialServiceTypeListener mOnChangeFinancialServiceTypeListener;

    private OnChangeCardNumberListener mOnChangeCardNumberListener;

    private static final int TOTAL_DIGITS = 16; // max digits count

    // max characters
    private static final int TOTAL_SYMBOLS = 19; // size of pattern 0000 0000 0000 0000

    private static final int DIVIDER_MODULO = 5; // means divider position is every 5th symbol

    private static final int DIVIDER_POSITION = DIVIDER_MODULO - 1; // means divider is inserted after every 4th digit

    private static final char DIVIDER = ' ';

    public CreditCardNumberTextWatcher(OnChangeFinancialServiceTypeListener mOnChangeFinancialServiceTypeListener,OnCompleteCardNumberListener onCompleteCardNumberListener )
    {
        // No change listener is set with this constructor.
        this(mOnChangeFinancialServiceTypeListener,onCompleteCardNumberListener,null);
    }

    public CreditCardNumberTextWatcher(OnChangeFinancialServiceTypeListener mOnChangeFinancialServiceTypeListener,OnCompleteCardNumberListener onCompleteCardNumberListener, OnChangeCardNumberListener onChangeCardNumberListener)
    {
        this.mOnChangeFinancialServiceTypeListener = mOnChangeFinancialServiceTypeListener;
        this.mOnCompleteCardNumberListener = onCompleteCardNumberListener;
        this.mOnChangeCardNumberListener = onChangeCardNumberListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(mOnChangeCardNumberListener != null){
            mOnChangeCardNumberListener.notifyCardNumberChanged();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

        // Example: typing a fifth digit gives "12345"; index 4 must be a space, so the text is
        // rebuilt as "1234 5", which re-enters this method and then passes.
        if (!isInputCorrect(editable, TOTAL_SYMBOLS, DIVIDER_MODULO, DIVIDER)) {
            char[] digitArray = getDigitArray(editable, TOTAL_DIGITS);
            editable.replace(0, editable.length(), buildCorrecntString(digitArray, DIVIDER_POSITION, DIVIDER));
        }

        if(mOnChangeFinancialServiceTypeListener != null){
            // Runs on every edit, with partial numbers too, so the service type can update as the
            // first digits are typed.
            mOnChangeFinancialServiceTypeListener.notifyFinancialServiceTypeChanged(MyFawryUtils.getFinancialServiceTypeForCardNumber(editable.toString().replace(" ","").trim()));
        }

        if(mOnCompleteCardNumberListener != null){
            // Nineteen characters means sixteen digits plus three spaces, since any other text of
            // that length was rebuilt above.
            if(editable.length() == TOTAL_SYMBOLS){
                mOnCompleteCardNumberListener.notifyCardNumberCompleted();
            }
        }
    }


    /**
     * A space follows the digits at indexes 3, 7 and 11; index 15 is last and gets none, so the
     * longest result is nineteen characters. Zero slots from a short digit array are skipped.
     */
    private String buildCorrecntString(char[] digitArray, int dividerPosition, char divider) {
        final StringBuilder formatted = new StringBuilder();

        for (int i = 0; i < digitArray.length; i++) {
            if (digitArray[i] != 0) {
                formatted.append(digitArray[i]);
                if ((i > 0) && (i < (digitArray.length - 1)) && (((i + 1) % dividerPosition) == 0)) {
                    formatted.append(divider);
                }
            }
        }

        return formatted.toString();
    }

    /**
     * Every fifth character (indexes 4, 9, 14) must be a space and all others digits; the length
     * limit is checked first, but the loop still scans the whole text.
     */
    private boolean isInputCorrect(Editable s, int totalSymbols, int dividerModulo, char divider) {
        boolean isCorrect = s.length() <= totalSymbols; // check size of entered string
        for (int i = 0; i < s.length(); i++) { // chech that every element is right
            if (i > 0 && (i + 1) % dividerModulo == 0) {
                isCorrect &= divider == s.charAt(i);
            } else {
                isCorrect &= Character.isDigit(s.charAt(i));
            }
        }
        return isCorrect;
    }

    /**
     * Takes at most sixteen digits in order, ignoring spaces and any other character; remaining
     * slots stay 0.
     */
    private char[] getDigitArray(final Editable s, final int size) {
        char[] digitArray = new char[size];
        int index = 0;
        for (int i = 0; i < s.length() && index < size; i++) {
            char current = s. charAt(i);
            if (Character.isDigit(current)) {
                digitArray[index] = current;
                index++;
            }
        }
        return digitArray;
    }


}
