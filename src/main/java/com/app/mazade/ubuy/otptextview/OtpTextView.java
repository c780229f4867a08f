package com.app.mazade.ubuy.otptextview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telsavio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One-time-code entry: a row of six boxes, each showing one digit of the code typed into the
 * invisible OTPChildEditText beside them, which a tap on the boxes focuses. getOtp() gives the
 * digits typed so far; setTextWatcher(child, button) makes the button follow the code while the
 * code entry is shown.
 */
public class OtpTextView extends FrameLayout {

    private static final int OTP_LENGTH = 6;

    private final List<TextView> boxes = new ArrayList<>();
    private final OTPChildEditText otpChildEditText;

    public OtpTextView(Context context) {
        this(context, null);
    }

    public OtpTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OtpTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < OTP_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(18);
            box.setTextColor(Color.BLACK);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (40 * density), (int) (48 * density));
            params.setMarginStart((int) (4 * density));
            params.setMarginEnd((int) (4 * density));
            row.addView(box, params);
            boxes.add(box);
        }
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        otpChildEditText = new OTPChildEditText(context);
        otpChildEditText.setMaxLength(OTP_LENGTH);
        addView(otpChildEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The input measures only a few pixels beside the boxes: a finger on a box focuses it and opens the keyboard.
        setOnClickListener(v -> setFocus(getOtp().length()));
        otpChildEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showDigits(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        resetState();
    }

    private void showDigits(CharSequence code) {
        for (int i = 0; i < boxes.size(); i++) {
            boxes.get(i).setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
        }
    }

    public String getOtp() {
        Editable text = otpChildEditText.getText();
        return text == null ? "" : text.toString();
    }

    public void setOTP(CharSequence otp) {
        otpChildEditText.setText(otp);
    }

    public OTPChildEditText getOtpChildEditText() {
        return otpChildEditText;
    }

    /** Focuses the input with the cursor after the first {@code index} digits and opens the keyboard. */
    public void setFocus(int index) {
        otpChildEditText.requestFocus();
        otpChildEditText.setSelection(Math.min(index, getOtp().length()));
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(otpChildEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Gives every box its plain border again. */
    public void resetState() {
        float density = getResources().getDisplayMetrics().density;
        for (TextView box : boxes) {
            GradientDrawable border = new GradientDrawable();
            border.setCornerRadius(4 * density);
            border.setStroke((int) density, ContextCompat.getColor(getContext(), R.color.app_color));
            box.setBackground(border);
        }
    }

    /**
     * While the code entry is shown, each change of the code enables the button only for a whole
     * code; attaching changes nothing, and while the entry is hidden the button is left as it is.
     */
    public void setTextWatcher(OTPChildEditText child, View button) {
        child.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (child.isShown()) button.setEnabled(s.length() == OTP_LENGTH);
            }
        });
    }
}
