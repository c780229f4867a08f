/*
 * Keeps an expiry field in mm/yy form. After each edit the text is checked against the pattern
 * and, if it does not match, rebuilt from its first four digits with a slash after the second.
 * Rebuilding runs isInputCorrect, getDigitArray and buildCorrectString in that order. Completion
 * listeners fire once the text reaches five characters, and the change listener on every edit.
 */
package com.selvetor.android.fawryplugin.utils;

import android.text.Editable;
import android.text.TextWatcher;

import com.selvetor.android.fawryplugin.views.interfaces.OnChangeCardDateListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnCompleteCardDateListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnCompleteExpiryDateListener;

/**
 * <h3>Description:</h3>
 * Class that handle the credit card expiry date
 */

public class CreditCardExpiryDateTextWatcher implements TextWatcher  {
    private OnCompleteCardDateListener mOnCompleteCardDateListener;

    private OnChangeCardDateListener mOnChangeCardDateListener;

    private OnCompleteExpiryDateListener onCompleteExpiryDateListener;

    private static final int TOTAL_DIGITS = 4; // size of date mm/yy is 4

    // max characters
    private static final int TOTAL_SYMBOLS = 5; // size of pattern mm/yy

    private static final int DIVIDER_MODULO = 3; // means divider position is every 3rd symbol mm/yy

    private static final int DIVIDER_POSITION = DIVIDER_MODULO - 1; // means divider is inserted after every 2nd digit mm/yy

    public static final char DIVIDER = '/';

    public CreditCardExpiryDateTextWatcher(OnCompleteCardDateListener mOnCompleteCardDateListener)
    {
        this(mOnCompleteCardDateListener,null);
    }

    public CreditCardExpiryDateTextWatcher(OnCompleteCardDateListener mOnCompleteCardDateListener, OnChangeCardDateListener mOnChangeCardDateListener)
    {
        this.mOnCompleteCardDateListener = mOnCompleteCardDateListener;
        this.mOnChangeCardDateListener = mOnChangeCardDateListener;
    }

    /**
     * Only the expiry-date listener is set here; the other two listeners stay null.
     */
    public CreditCardExpiryDateTextWatcher(OnCompleteExpiryDateListener onCompleteExpiryDateListener)
    {
        this.onCompleteExpiryDateListener = onCompleteExpiryDateListener;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(mOnChangeCardDateListener != null){
            mOnChangeCardDateListener.notifyCardDateChanged();
        }

    }

    @Override
    public void afterTextChanged(Editable editable) {


        // Replacing the text inside afterTextChanged makes Android call the watcher again, and the
        // second pass finds a correct string and stops. Example: typing "123" fails at index 2, so
        // digits 1, 2, 3 become "12/3".
        if (!isInputCorrect(editable, TOTAL_SYMBOLS, DIVIDER_MODULO, DIVIDER)) {
            char[] digitArray = getDigitArray(editable, TOTAL_DIGITS);
            editable.replace(0, editable.length(), buildCorrectString(digitArray, DIVIDER_POSITION, DIVIDER));
        }


        // Length five is only reachable as two digits, a slash and two digits, because any other
        // five-character text was rebuilt above.
        if(mOnCompleteCardDateListener != null){
            if(editable.length() == TOTAL_SYMBOLS){
                mOnCompleteCardDateListener.notifyCardDateCompleted();
            }
        }


        if(onCompleteExpiryDateListener != null){
            if(editable.length() == TOTAL_SYMBOLS){
                onCompleteExpiryDateListener.onCompleteExpiryDateListener();
            }
        }



    }

    /**
     * Appends each non-zero slot and puts a divider after the digit at index 1; the last index
     * never gets one, so four digits yield "12/34" with no trailing slash. Unfilled zero slots are
     * skipped.
     */
    private String buildCorrectString(char[] digitArray, int dividerPosition, char divider) {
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
     * Requires index 2 to be the divider and every other character a digit, within five
     * characters. A partial "12" passes, so the slash appears only when the third digit is typed.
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
     * Collects up to four digits in order, dropping other characters and any digits past the
     * fourth; unfilled slots keep the char value 0.
     */
    private char[] getDigitArray(final Editable s, final int size) {
        char[] digitArray = new char[size];
        int index = 0;
        for (int i = 0; i < s.length() && index < size; i++) {
            char current = s.charAt(i);
            if (Character.isDigit(current)) {
                digitArray[index] = current;
                index++;
            }
        }
        return digitArray;
    }
}
