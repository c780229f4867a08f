/*
 * Drives a screen where the user confirms an email address and a phone number with six-character
 * codes, using an OtpData that must be set before the view is built. onCreateView lays out the two
 * sections from that data, starts a 60-second countdown for each channel and routes every button
 * to onClick. onClick either hands control back through nextStepListener or calls sendOtp or
 * verifyOtp. Both requests return to onSuccess, where the request code chosen at send time decides
 * which channel's timer, resend button, verify button and error label change. The Boolean flags
 * and the verified states inside otpData carry progress between responses and decide when Continue
 * is enabled.
 */
package com.app.mazade.ubuy.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.mazade.ubuy.circleprogress.DonutProgress;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.OtpData;
import com.app.mazade.ubuy.delegates.OnCheckOutNextStep;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.SetTextColorOnTextView;
import com.app.mazade.ubuy.utils.TextColorAndTextData;
import com.app.mazade.ubuy.utils.Utils;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.reflect.TypeToken;
import com.telsavio.R;

import java.util.ArrayList;

/**
 * Both timers report to this one instance through the countdown callbacks, which tell them apart
 * by view id.
 */
public class OtpVerifyFragment extends BaseFragment implements DonutProgress.OnCountdownIntervalListener, DonutProgress.OnCountdownEndListener {
    public View closeButton, continueButton, emailView, mobileView, emailVerifyButton, phoneVerifyButton, skipButton;
    public EditText phoneOtpField, emailOtpField;
    public TextInputLayout mobileLabel, emailLabel;
    public DonutProgress phoneTimer, emailTimer;
    public View phoneResendButton, emailResendButton, phoneVerifiedView, emailVerifiedView;
    public TextView messageView;
    public OnCheckOutNextStep nextStepListener;
    public OtpData otpData;
    /**
     * verificationStarted is set only when either channel is locked at creation, and then Continue
     * needs both channels verified. bothVerified is true only when both are locked, and it blocks
     * the single-channel path that enables Continue.
     */
    public Boolean emailVerified = false, phoneVerified = false, bothVerified = false, verificationStarted = false;


    public OtpVerifyFragment() {

    }

    /**
     * Expects exactly one of phone and email to be non-null, as in every call in this class.
     */
    public void sendOtp(String phone, String email) {
        try {
            requestModel = new RequestedServiceDataModel(getHostActivity(), this);
            BaseRequestData requestData = new BaseRequestData();
            // The code follows phone while send_type follows email. sendOtp(phone, null) gives
            // 10000152 with send_type "telephone". sendOtp(null, email) gives 10000150 with
            // send_type "email". onSuccess switches on these codes.
            requestData.setRequestCode(phone != null ? 10000152: 10000150);
            requestModel.setRequestData(requestData);
            requestModel.setResponseType(new TypeToken<BaseData<OtpData>>() {
            }.getType());
            requestModel.setEndpoint(Utils.getBaseUrl(getHostActivity()) + "sendotp");
            // Store id falls back to "1" and website id to "" when nothing is stored.
            requestModel.putObject("store_id", PreferenceConnector.getString2(getHostActivity(), "storeid", "1"));
            requestModel.putObject("website_id", PreferenceConnector.getString2(getHostActivity(), "website_id", ""));
            requestModel.putObject("email", email);
            requestModel.putObject("telephone", phone);
            requestModel.putObject("already_verify_phone", "no");
            requestModel.putObject("send_type", email != null ? "email" : "telephone");
            // This fragment was passed as the callback when the model was built, and onSuccess
            // reads back the request code set above.
            requestModel.loadWithProgress();
        } catch (Exception e) {
            // A failure while building the request is only logged, so no request goes out and the
            // screen stays as it was.
            ExceptionUtils.logException(e);
        }
    }

    public void verifyOtp(String phone, String email, String emailOtp, String phoneOtp) {
        try {
            Log.d("serverRequestForOtp ", " called");
            requestModel = new RequestedServiceDataModel(getHostActivity(), this);
            BaseRequestData requestData = new BaseRequestData();
            // Same rule as in sendOtp: a non-null phone gives 10000153 and a null phone gives
            // 10000151, which onSuccess uses to choose the phone or the email branch.
            requestData.setRequestCode(phone != null ? 10000153: 10000151);
            requestModel.setRequestData(requestData);
            requestModel.setResponseType(new TypeToken<BaseData<OtpData>>() {
            }.getType());
            requestModel.setEndpoint(Utils.getBaseUrl(getHostActivity()) + "verifyotp");
            requestModel.putObject("store_id", PreferenceConnector.getString2(getHostActivity(), "storeid", "1"));
            requestModel.putObject("website_id", PreferenceConnector.getString2(getHostActivity(), "website_id", ""));
            requestModel.putObject("email", email);
            requestModel.putObject("telephone", phone);
            requestModel.putObject("email_otp", emailOtp);
            requestModel.putObject("telephone_otp", phoneOtp);

            requestModel.loadWithProgress();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    public void setNextStepListener(OnCheckOutNextStep nextStepListener) {
        this.nextStepListener = nextStepListener;
    }

    public void setOtpData(OtpData otpData) {
        this.otpData = otpData;
    }

    @Override
    public void onClick(View view) {
       switch (view.getId()){
           // Close reports step 1 with no data. Continue and Skip report step 2 with otpData.
           case R.id.close:nextStepListener.onStepCompleted(1, null);
           break;
           case R.id.continu:
               // Continue moves on only when otpData marks both channels verified. Otherwise it
               // submits the phone code, just as the phone verify button does.
               if(otpData.getEmail().isVerified() && otpData.getTelephone().isVerified()){
                   nextStepListener.onStepCompleted(2, otpData);
                   return;
               }
               // The only check is a length of exactly 6 characters; the digits themselves are
               // left for the server to judge.
               if (phoneOtpField.getText().toString().length() == 6) {
                   verifyOtp(otpData.getTelephone().getValue(), null, null, phoneOtpField.getText().toString());
               } else {
                   mobileLabel.setError(getString(R.string.enter_otp));
               }
               break;
           case R.id.email_verify:
               // Clears the other channel's error so that only the field being submitted can show
               // one.
               mobileLabel.setError(null);
               if (emailOtpField.getText().toString().length() == 6) {
                   verifyOtp(null, otpData.getEmail().getValue(), emailOtpField.getText().toString(), null);
               } else {
                   emailLabel.setError(getString(R.string.enter_otp));
               }
               break;
           case R.id.phone_verify:
               emailLabel.setError(null);
               Log.d("onClick: ","called");
               if (phoneOtpField.getText().toString().length() == 6) {
                   verifyOtp(otpData.getTelephone().getValue(), null, null, phoneOtpField.getText().toString());
               } else {
                   mobileLabel.setError(getString(R.string.enter_otp));
               }
               break;
           case R.id.email_resend:
               sendOtp(null, otpData.getEmail().getValue());
               break;
           case R.id.phone_resend:
               sendOtp(otpData.getTelephone().getValue(), null);
               break;
           // Reports step 2 first and then still asks the server for a fresh phone code.
           case R.id.skip:
               nextStepListener.onStepCompleted(2, otpData);
               sendOtp(otpData.getTelephone().getValue(), null);
               break;
       }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view built earlier is reused after detaching it from its old parent, so that a
        // container can add it again. The setup below then runs only on first creation.
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }
        // Inflated with no parent, so the layout's root parameters are not applied against a
        // container.
        view = inflater.inflate(R.layout.opt_phone_email_verification, null);
        messageView = (TextView) view.findViewById(R.id.message);
        closeButton = view.findViewById(R.id.close);
        continueButton = view.findViewById(R.id.continu);
        skipButton = view.findViewById(R.id.skip);
        emailVerifyButton = view.findViewById(R.id.email_verify);
        phoneVerifyButton = view.findViewById(R.id.phone_verify);
        emailView = view.findViewById(R.id.email_view);
        mobileView = view.findViewById(R.id.mobile_view);
        phoneOtpField = (EditText) view.findViewById(R.id.otp_view_phone);
        emailOtpField = (EditText) view.findViewById(R.id.email_otp);
        mobileLabel = (TextInputLayout) view.findViewById(R.id.mobile_label);
        emailLabel = (TextInputLayout) view.findViewById(R.id.email_label);
        phoneTimer = (DonutProgress) view.findViewById(R.id.timer_phone_otp);
        emailTimer = (DonutProgress) view.findViewById(R.id.timer_email_otp);
        phoneResendButton = view.findViewById(R.id.phone_resend);
        emailResendButton = view.findViewById(R.id.email_resend);
        emailVerifiedView = view.findViewById(R.id.email_verify_s);
        phoneVerifiedView = view.findViewById(R.id.phone_verify_s);
        closeButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        phoneResendButton.setOnClickListener(this);
        emailResendButton.setOnClickListener(this);
        phoneVerifyButton.setOnClickListener(this);
        emailVerifyButton.setOnClickListener(this);
        // Without otpData the screen stays hidden: no timers start and no text watchers attach.
        // setOtpData must be called before the view is created.
        if (otpData == null) {
            view.setVisibility(View.GONE);
            return view;
        }
        if (otpData.getEmail().isVerified()) {
            emailView.setVisibility(View.GONE);
            skipButton.setVisibility(View.VISIBLE);
        }
        if (otpData.getTelephone().isVerified()) {
            mobileView.setVisibility(View.GONE);
            skipButton.setVisibility(View.VISIBLE);
        }
        // If either channel is locked, the screen switches to needing both. The flags start from
        // the current verified states, Skip is hidden, and Continue is disabled and grayed.
        if (otpData.getEmail().isLocked() || otpData.getTelephone().isLocked()) {
            verificationStarted = true;
            emailVerified = otpData.getEmail().isVerified();
            phoneVerified = otpData.getTelephone().isVerified();
            skipButton.setVisibility(View.GONE);
            continueButton.setEnabled(false);
            continueButton.setBackgroundColor(getHostActivity().getResources().getColor(R.color.gray_2));
        }
        // Picks the prompt by what is still unverified. For example, with email verified and phone
        // not, only the mobile number is shown.
        if (!otpData.getEmail().isVerified() && !otpData.getTelephone().isVerified()) {
            messageView.setText("Your Email " + otpData.getEmail().getValue() + " or Mobile " + otpData.getTelephone().getValue());
            skipButton.setVisibility(View.GONE);
        } else if (!otpData.getEmail().isVerified()) {
            messageView.setText("Your Email " + otpData.getEmail().getValue());
        } else {
            messageView.setText("Your Mobile " + otpData.getTelephone().getValue());
        }
        // Both values are offered for coloring, including the one not present in the prompt text.
        ArrayList<TextColorAndTextData> spanData = new ArrayList<>();
        spanData.add(new TextColorAndTextData(otpData.getEmail().getValue(), getHostActivity().getResources().getColor(R.color.app_color)));
        spanData.add(new TextColorAndTextData(otpData.getTelephone().getValue(), getHostActivity().getResources().getColor(R.color.app_color)));
        SetTextColorOnTextView setTextColorOnTextView = new SetTextColorOnTextView();
        setTextColorOnTextView.applySpans(messageView, spanData, getHostActivity());
        phoneTimer.setOnCountdownEndListener(this);
        emailTimer.setOnCountdownEndListener(this);
        // A tick every 1000 ms against a 60000 ms countdown shows seconds left from 60 down to 0.
        phoneTimer.setOnCountdownIntervalListener(1000, this);
        emailTimer.setOnCountdownIntervalListener(1000, this);
        phoneTimer.startCountdown(60000);
        emailTimer.startCountdown(60000);
        // Typing in either field clears that field's own error label only.
        emailOtpField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                emailLabel.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        phoneOtpField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mobileLabel.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        bothVerified = (otpData.getEmail().isLocked() && otpData.getTelephone().isLocked()) ? true : false;
        // A phone that is not verified, was not sent a code and carries a server message gets that
        // message as its error. Its timer and verify button are removed, so only a later resend
        // can bring it back.
        if (!otpData.getTelephone().isVerified() && !otpData.getTelephone().isSend() && !otpData.getTelephone().getMessage().equalsIgnoreCase("")) {
            mobileLabel.setError(otpData.getTelephone().getMessage());
            phoneTimer.stopCountdown();
            phoneTimer.setVisibility(View.GONE);
            phoneVerifyButton.setVisibility(View.GONE);
        }
        // The error text for otpData.getEmail() is written to emailLabel.
        if (!otpData.getEmail().isVerified() && !otpData.getEmail().isSend() && otpData.getEmail().getMessage() != null && !otpData.getEmail().getMessage().equalsIgnoreCase("")) {
            emailLabel.setError(otpData.getEmail().getMessage());
            emailTimer.stopCountdown();
            emailTimer.setVisibility(View.GONE);
            emailVerifyButton.setVisibility(View.GONE);

        }

        // With neither channel verified, Continue starts disabled and is enabled only in onSuccess
        // after a verification.
        if (!otpData.getTelephone().isVerified() && !otpData.getEmail().isVerified()) {
            continueButton.setEnabled(false);
            continueButton.setBackgroundColor(getHostActivity().getResources().getColor(R.color.gray_2));
        }
        return view;
    }

    @Override
    public void onSuccess(String message, BaseRequestData requestData) {

    }

    @Override
    public void onFailure(String message, BaseRequestData requestData) {
        super.onFailure(message, requestData);

    }

    @Override
    public void onCountdownInterval(DonutProgress donutProgress, long millisUntilFinished) {
        switch (donutProgress.getId()) {
            case R.id.timer_phone_otp:
                // The cast applies before the division. For example, 45300 ms becomes 45300 as an
                // int, then 45 after integer division.
                phoneTimer.setProgress((int) millisUntilFinished / 1000);
                break;
            case R.id.timer_email_otp:
                emailTimer.setProgress((int) millisUntilFinished / 1000);
        }
    }

    @Override
    public void onCountdownEnd(DonutProgress donutProgress) {
        // When a countdown ends, its timer is swapped for that channel's resend button.
        switch (donutProgress.getId()) {
            case R.id.timer_phone_otp:
                phoneTimer.setVisibility(View.GONE);
                phoneResendButton.setVisibility(View.VISIBLE);

                break;
            case R.id.timer_email_otp:
                emailTimer.setVisibility(View.GONE);
                emailResendButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(BaseResponseData responseData, BaseRequestData requestData) {
        Log.d("onSuccess2: ","called");
        switch (requestData.getRequestCode()) {
            // For a phone send, a response that is neither sent nor resend means the server
            // refused. The phone controls are removed and its message shown. Any other response
            // restarts the 60-second timer and clears an earlier error.
            case 10000152:
                Log.d("onSuccess: ","phone otp3");
                BaseData phoneSendResponse = (BaseData) responseData;
                // If reading the response throws, for example on a cast or a null entry, the timer
                // restarts as if the code had been sent.
                try{
                if (!((OtpData) phoneSendResponse.getData()).getTelephone().isSend() && !((OtpData) phoneSendResponse.getData()).getTelephone().isResend()) {
                    phoneTimer.stopCountdown();
                    phoneTimer.setVisibility(View.GONE);
                    phoneResendButton.setVisibility(View.GONE);
                    phoneVerifyButton.setVisibility(View.GONE);
                    mobileLabel.setError(((OtpData) phoneSendResponse.getData()).getTelephone().getMessage());
                } else {
                    phoneTimer.setVisibility(View.VISIBLE);
                    phoneResendButton.setVisibility(View.GONE);
                    phoneTimer.startCountdown(60000);
                    if (mobileLabel.getError() != null && !mobileLabel.getError().equals("")) {
                        mobileLabel.setError(null);
                    }
                }}catch (Exception e){
                    e.printStackTrace();
                    phoneTimer.setVisibility(View.VISIBLE);
                    phoneResendButton.setVisibility(View.GONE);
                    phoneTimer.startCountdown(60000);
                    if (mobileLabel.getError() != null && !mobileLabel.getError().equals("")) {
                        mobileLabel.setError(null);
                    }
                }
                break;

            // Reads the otpData.getEmail() entry first. If it is neither sent nor refused, the
            // otpData.getTelephone() entry of the same response decides the phone controls.
            case 10000150:
                BaseData emailSendResponse = (BaseData) responseData;
                try{
                if (!((OtpData) emailSendResponse.getData()).getEmail().isSend() && !((OtpData) emailSendResponse.getData()).getEmail().isResend()) {
                    emailTimer.stopCountdown();
                    emailTimer.setVisibility(View.GONE);
                    emailResendButton.setVisibility(View.GONE);
                    emailVerifyButton.setVisibility(View.GONE);
                    emailLabel.setError(((OtpData) emailSendResponse.getData()).getEmail().getMessage());
                } else {
                   // An email marked as sent restarts the email timer. One marked only as resend
                   // falls through to the phone entry of the same response.
                   if(((OtpData) emailSendResponse.getData()).getEmail().isSend()) {
                    emailTimer.setVisibility(View.VISIBLE);
                    emailResendButton.setVisibility(View.GONE);
                    emailTimer.startCountdown(60000);
                    if (emailLabel.getError() != null && !emailLabel.getError().equals("")) {
                        emailLabel.setError(null);
                    }
                }else{
                   if (!((OtpData) emailSendResponse.getData()).getTelephone().isSend() && !((OtpData) emailSendResponse.getData()).getTelephone().isResend()) {
                       phoneTimer.stopCountdown();
                       phoneTimer.setVisibility(View.GONE);
                       phoneResendButton.setVisibility(View.GONE);
                       phoneVerifyButton.setVisibility(View.GONE);
                       mobileLabel.setError(((OtpData) emailSendResponse.getData()).getTelephone().getMessage());
                   } else {
                       if(((OtpData) emailSendResponse.getData()).getTelephone().isSend()) {
                           phoneTimer.setVisibility(View.VISIBLE);
                           phoneResendButton.setVisibility(View.GONE);
                           phoneTimer.startCountdown(60000);
                           if (mobileLabel.getError() != null && !mobileLabel.getError().equals("")) {
                               mobileLabel.setError(null);
                           }
                       }
                   }}
                }}catch (Exception e){
                e.printStackTrace();
                emailTimer.setVisibility(View.VISIBLE);
                emailResendButton.setVisibility(View.GONE);
                emailTimer.startCountdown(60000);
            }
                break;
            case 10000153:
                BaseData phoneVerifyResponse = (BaseData) responseData;
                // A verify value of "yes", in any case, counts as success. The phone field is
                // locked, its controls are swapped for the verified mark, and both otpData and
                // phoneVerified record it.
                if (((OtpData) phoneVerifyResponse.getData()).getTelephone().getVerify().equalsIgnoreCase("yes")) {
                    phoneTimer.stopCountdown();
                    this.otpData.getTelephone().setVerified(true);
                    phoneVerifyButton.setVisibility(View.GONE);
                    phoneVerifiedView.setVisibility(View.VISIBLE);
                    phoneResendButton.setVisibility(View.GONE);
                    phoneTimer.setVisibility(View.GONE);
                    phoneOtpField.setEnabled(false);
                    phoneVerified = true;
                } else if (((OtpData) phoneVerifyResponse.getData()).getTelephone().isResend()) {
                    phoneTimer.stopCountdown();
                    phoneTimer.setVisibility(View.GONE);
                    phoneResendButton.setVisibility(View.VISIBLE);
                    mobileLabel.setError(((OtpData) phoneVerifyResponse.getData()).getTelephone().getMessage());
                } else {
                    mobileLabel.setError(((OtpData) phoneVerifyResponse.getData()).getTelephone().getMessage());
                }
                // Example: at creation email was verified and phone was locked, so
                // verificationStarted and emailVerified are both true. A "yes" here then enables
                // Continue. With no lock at creation, phone success alone enables Continue and
                // shows Skip.
                if (verificationStarted && emailVerified && phoneVerified) {
                    continueButton.setEnabled(true);
                    continueButton.setBackgroundColor(getHostActivity().getResources().getColor(R.color.app_color));
                } else if (!verificationStarted && !bothVerified && phoneVerified) {
                    continueButton.setEnabled(true);
                    continueButton.setBackgroundColor(getHostActivity().getResources().getColor(R.color.app_color));
                    skipButton.setVisibility(View.VISIBLE);
                }

                break;
            case 10000151:
                Log.d("onSuccess: ","phone otp1");
                BaseData emailVerifyResponse = (BaseData) responseData;
                // Verify is null-checked for email before comparing, unlike the phone branch.
                if (((OtpData) emailVerifyResponse.getData()).getEmail().getVerify() != null && ((OtpData) emailVerifyResponse.getData()).getEmail().getVerify().equalsIgnoreCase("yes")) {
                    emailTimer.stopCountdown();
                    this.otpData.getEmail().setVerified(true);
                    emailVerifiedView.setVisibility(View.VISIBLE);
                    emailVerifyButton.setVisibility(View.GONE);
                    emailResendButton.setVisibility(View.GONE);
                    emailTimer.setVisibility(View.GONE);
                    emailOtpField.setEnabled(false);
                    emailVerified = true;
                    // Stores the server's verify value, which is "yes" at this point, under the
                    // email-verified preference key.
                    PreferenceConnector.setString(getHostActivity(), PreferenceConnector.keyEmailVerified, ((OtpData) emailVerifyResponse.getData()).getEmail().getVerify());
                } else if (((OtpData) emailVerifyResponse.getData()).getEmail().isResend()) {
                    emailTimer.stopCountdown();
                    emailTimer.setVisibility(View.GONE);
                    emailResendButton.setVisibility(View.VISIBLE);
                    emailLabel.setError(((OtpData) emailVerifyResponse.getData()).getEmail().getMessage());

                } else if(((OtpData) emailVerifyResponse.getData()).getEmail().getVerify() != null && ((OtpData) emailVerifyResponse.getData()).getEmail().getVerify().equalsIgnoreCase("no")) {
                    emailLabel.setError(((OtpData) emailVerifyResponse.getData()).getEmail().getMessage());
                }else{
                    mobileLabel.setError(((OtpData) emailVerifyResponse.getData()).getTelephone().getMessage());
                }
                // Same enabling rule as the phone branch, with emailVerified as the single-channel
                // condition.
                if (verificationStarted && emailVerified && phoneVerified) {
                    continueButton.setEnabled(true);
                    continueButton.setBackgroundColor(getHostActivity().getResources().getColor(R.color.app_color));
                } else if (!bothVerified && emailVerified && !verificationStarted) {
                    continueButton.setEnabled(true);
                    continueButton.setBackgroundColor(getHostActivity().getResources().getColor(R.color.app_color));
                    skipButton.setVisibility(View.VISIBLE);
                }

                break;
        }
    }
}
