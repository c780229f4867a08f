/*
 * Watches a CVV field. Every text change notifies the change listener if one is set, and after
 * each edit the completion listener fires when the text is exactly three characters long. Nothing
 * trims or filters the text, so lengths beyond three just stop completion from firing.
 */
package com.selvetor.android.fawryplugin.utils;

import android.text.Editable;
import android.text.TextWatcher;

import com.selvetor.android.fawryplugin.views.interfaces.OnChangeCardDateListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnCompleteCardDateListener;

/**
 * <h3>Description:</h3>
 * Class that handle the credit card CVV
 */

public class CreditCardCVVTextWatcher implements TextWatcher  {
    private OnCompleteCardDateListener mOnCompleteCardDateListener;

    private OnChangeCardDateListener mOnChangeCardDateListener;

    private static final int TOTAL_SYMBOLS = 3; // size of CVV

    public CreditCardCVVTextWatcher(OnCompleteCardDateListener mOnCompleteCardDateListener)
    {
        // Leaves the change listener null, so only completion is reported.
        this(mOnCompleteCardDateListener,null);
    }

    public CreditCardCVVTextWatcher(OnCompleteCardDateListener mOnCompleteCardDateListener, OnChangeCardDateListener mOnChangeCardDateListener)
    {
        this.mOnCompleteCardDateListener = mOnCompleteCardDateListener;
        this.mOnChangeCardDateListener = mOnChangeCardDateListener;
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


        int length = editable.length();

        if(mOnCompleteCardDateListener != null){
            // Fires on each edit that leaves exactly three characters, so deleting and retyping
            // the third character notifies again.
            if(length == TOTAL_SYMBOLS){
                mOnCompleteCardDateListener.notifyCardDateCompleted();
            }
        }

    }


}
