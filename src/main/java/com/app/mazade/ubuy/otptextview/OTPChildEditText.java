package com.app.mazade.ubuy.otptextview;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The input behind an OtpTextView: it takes the typed digits (at most the code's length) while
 * staying invisible, so the boxes above it show the code.
 */
public class OTPChildEditText extends AppCompatEditText {

    public OTPChildEditText(Context context) {
        this(context, null);
    }

    public OTPChildEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setCursorVisible(false);
        setTextColor(Color.TRANSPARENT);
        setBackgroundColor(Color.TRANSPARENT);
        setLongClickable(false);
    }

    void setMaxLength(int length) {
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }
}
