/*
 * Stand-in for OTPTextView of the JitPack-only "otpview" library, which no registry here serves.
 * It offers only what the app calls (getOtp, setOTP, requestFocusOTP, init) and hands the work to the
 * app's own OtpTextView.
 */
package com.otpview;

import android.content.Context;
import android.util.AttributeSet;

import com.app.mazade.ubuy.otptextview.OtpTextView;

public class OTPTextView extends OtpTextView {

    public OTPTextView(Context context) {
        super(context);
    }

    public OTPTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void requestFocusOTP() {
        setFocus(0);
    }

    /** Readies the boxes for a new code: empty, plain borders, focus on the first box. */
    public void init() {
        setOTP("");
        resetState();
        setFocus(0);
    }
}
