/*
 * Runs the email OTP check: it shows the target email, counts down before a resend is allowed,
 * sends a resend request or a six-character code to the server, and reports the outcome to an
 * OnCheckOutNextStep listener. Both requests go through RequestedServiceDataModel, and the request
 * codes 10000151 (verify) and 10000171 (resend) route replies to the matching branch of onSuccess
 * and onFailure. A resend stores the update id returned by the server in paymentLink, and a later
 * verify sends it back. The listener and, for resends, paymentLink must be set before the screen
 * is used; the email field serves only when paymentLink has no new_email.
 */
package com.app.mazade.ubuy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.app.mazade.ubuy.circleprogress.DonutProgress;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.OtpData;
import com.app.mazade.ubuy.data.PaymentLinkData;
import com.app.mazade.ubuy.delegates.ImageChoose;
import com.app.mazade.ubuy.delegates.OnCheckOutNextStep;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.DialogUtils;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.MyToast;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.SetTextColorOnTextView;
import com.app.mazade.ubuy.utils.TextColorAndTextData;
import com.app.mazade.ubuy.utils.Utils;
import com.app.mazade.ubuy.widget.AbEditext;
import com.google.gson.reflect.TypeToken;
import com.telsavio.R;

import java.util.ArrayList;
import java.util.HashMap;

public class EmailOtpVerifyFragment extends BaseFragment implements DonutProgress.OnCountdownIntervalListener, DonutProgress.OnCountdownEndListener {
  public PaymentLinkData paymentLink;
  public OnCheckOutNextStep nextStepListener;
  public DonutProgress phoneTimer;
  public DonutProgress emailTimer;
  public View phoneResend;
  public View emailResend;
  public TextView messageView;
  public AbEditext otpInput;
  public View skipView, closeView, continueView, phoneVerifyButton, emailVerifyButton, emailView, mobileView, emailVerifyStatus, phoneVerifyStatus;
  public String email;
  public String updateId;

  /**
   * Sends the code with store, website and user ids; the update id comes from paymentLink when
   * present, otherwise from a non-empty updateId field, and is left out when neither is available.
   */
  public void verifyEmailOtp(String otp) {
    try {
      requestModel = new RequestedServiceDataModel(getHostActivity(), this);
      BaseRequestData baseRequestData = new BaseRequestData();
      baseRequestData.setRequestCode(10000151);
      requestModel.setRequestData(baseRequestData);
      requestModel.setResponseType(new TypeToken<BaseData<OtpData>>() {
      }.getType());
      requestModel.setEndpoint(Utils.getBaseUrl(getHostActivity()) + "customer/updateemailverify");
      // Store id defaults to "1" and website id to an empty string when the preferences hold no
      // value.
      requestModel.putObject("store_id", PreferenceConnector.getString2(getHostActivity(), "storeid", "1"));
      requestModel.putObject("website_id", PreferenceConnector.getString2(getHostActivity(), "website_id", ""));
      requestModel.putObject("user_id", PreferenceConnector.getAmazonStoreValue(getHostActivity()));
      requestModel.putObject("otp", otp);
      if (paymentLink != null) {
        requestModel.putObject("update_id", paymentLink.getUpdateId());
      } else if (updateId != null && !updateId.equalsIgnoreCase("")) {
        requestModel.putObject("update_id", updateId);
      }
      // The reply arrives later in onSuccess or onFailure, matched by the request code set above.
      requestModel.loadWithProgress();
    } catch (Exception exception) {
      ExceptionUtils.logException(exception);

    }
  }

  /**
   * Reads new_email and reason from paymentLink's data as a HashMap; a null paymentLink, or data
   * of another type, throws, the exception is logged and no request is sent.
   */
  public void requestEmailUpdate() {
    try {
      requestModel = new RequestedServiceDataModel(getHostActivity(), this);
      BaseRequestData baseRequestData = new BaseRequestData();
      baseRequestData.setRequestCode(10000171);
      requestModel.setRequestData(baseRequestData);
      requestModel.setResponseType(new TypeToken<BaseData<PaymentLinkData>>() {
      }.getType());
      requestModel.putObject("store_id", PreferenceConnector.getString2(getHostActivity(), "storeid", "1"));
      requestModel.setEndpoint(Utils.getBaseUrl(getHostActivity()) + "customer/updateemail");
      requestModel.putObject("new_email", ((HashMap) paymentLink.getData()).get("new_email"));
      requestModel.putObject("reason", ((HashMap) paymentLink.getData()).get("reason"));
      requestModel.putObject("user_id", PreferenceConnector.getAmazonStoreValue(getHostActivity()));
      requestModel.putObject("email", PreferenceConnector.getUserEmail(getHostActivity()));
      requestModel.putObject("quote_id", PreferenceConnector.getUserCountry(getHostActivity()));
      requestModel.putObject("website_id", PreferenceConnector.getString2(getHostActivity(), "website_id", ""));
      requestModel.loadWithProgress();
    } catch (Exception exception) {
      ExceptionUtils.logException(exception);

    }
  }


  @Override
  public void onSuccess(BaseResponseData info, BaseRequestData baserequest) {
    // The request code stored on the outgoing request decides which branch handles the reply.
    switch (baserequest.getRequestCode()) {
      case 10000151:
        MyToast.show(getHostActivity(), info.getMsg(), true);
        // Step 2 is reported before the host activity is finished, so the listener runs while the
        // activity still exists.
        nextStepListener.onStepCompleted(2, null);
        if (getActivity() != null)
          getActivity().finish();
        break;
      case 10000171: {
        // Keeping the new update id on paymentLink makes the next verifyEmailOtp send the id from
        // this resend.
        paymentLink.setUpdateId(((BaseData<PaymentLinkData>) info).getData().getUpdateId());
        emailTimer.setVisibility(View.VISIBLE);
        emailResend.setVisibility(View.GONE);
        // Restarts the 60000 ms (60 second) wait before the resend button shows again.
        emailTimer.startCountdown(60000);
        break;
      }
    }
  }

  @Override
  public void onSuccess(String info, BaseRequestData baserequest) {

  }

  public void setNextStepListener(OnCheckOutNextStep listener) {
    this.nextStepListener = listener;
  }

  public void setPaymentLink(Object pl) {
    // Anything other than a PaymentLinkData, or null, is stored as is; a non-matching type throws
    // ClassCastException here.
    this.paymentLink = (PaymentLinkData) pl;
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.close:
        // Closing only reports step 1; the listener decides what follows.
        nextStepListener.onStepCompleted(1, null);
        break;
      case R.id.continu:
        // This button is hidden in onCreateView and never gets this fragment as its click listener
        // there, so this branch only shows a dialog if something else wires it.
        DialogUtils.showSingleButtonDialog(getHostActivity(), new ImageChoose() {
          @Override
          public void onChoose(int t) {

          }
        }, R.string.very_one, true);
        break;
      case R.id.phone_verify:
      // The phone verify button and the email resend button both send the email update request.
      case R.id.email_resend:
        requestEmailUpdate();
        break;
      case R.id.email_verify:
        // Exactly six characters are required and the text is not trimmed, so "12345 " passes
        // while "12345" shows the enter-OTP toast.
        if (otpInput.getText().toString().length() == 6) {
          verifyEmailOtp(otpInput.getText().toString());
        } else {
          Toast.makeText(getHostActivity(), getHostActivity().getResources().getString(R.string.enter_otp), Toast.LENGTH_SHORT).show();
        }
        break;
    }
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (view != null) {
      // Reuse the already inflated view
      if (view.getParent() != null) {
        ((ViewGroup) view.getParent()).removeView(view);
      }
      return view;
    }

    // Inflated without a parent, so the layout's own root params are not applied; explicit params
    // are set below.
    view = inflater.inflate(R.layout.opt_phone_email_verification, null);
    skipView = view.findViewById(R.id.skip);
    messageView = (TextView) view.findViewById(R.id.message);
    closeView = view.findViewById(R.id.close);
    continueView = view.findViewById(R.id.continu);
    emailVerifyButton = view.findViewById(R.id.email_verify);
    phoneVerifyButton = view.findViewById(R.id.phone_verify);
    emailView = view.findViewById(R.id.email_view);
    mobileView = view.findViewById(R.id.mobile_view);
    otpInput = (AbEditext) view.findViewById(R.id.email_otp);
    phoneTimer = (DonutProgress) view.findViewById(R.id.timer_phone_otp);
    emailTimer = (DonutProgress) view.findViewById(R.id.timer_email_otp);
    phoneResend = view.findViewById(R.id.phone_resend);
    emailResend = view.findViewById(R.id.email_resend);
    emailVerifyStatus = view.findViewById(R.id.email_verify_s);
    phoneVerifyStatus = view.findViewById(R.id.phone_verify_s);
    closeView.setOnClickListener(this);
    phoneResend.setOnClickListener(this);
    emailResend.setOnClickListener(this);
    phoneVerifyButton.setOnClickListener(this);
    emailVerifyButton.setOnClickListener(this);
    // The phone row, skip and continue are hidden, leaving only the email flow visible.
    mobileView.setVisibility(View.GONE);
    skipView.setVisibility(View.GONE);
    continueView.setVisibility(View.GONE);
    // new_email from paymentLink takes precedence over the email field, and with neither the
    // message keeps its layout text.
    if (paymentLink != null && paymentLink.getData() != null && ((HashMap) paymentLink.getData()).get("new_email") != null) {
      messageView.setText("Your Email " + (String) ((HashMap) paymentLink.getData()).get("new_email"));
    } else if (email != null && !email.equalsIgnoreCase("")) {
      messageView.setText("Your Email " + email);
    }
    // The same email is coloured with the app colour inside the message through the span helper.
    ArrayList<TextColorAndTextData> data = new ArrayList<TextColorAndTextData>();
    if (paymentLink != null && paymentLink.getData() != null && ((HashMap) paymentLink.getData()).get("new_email") != null) {
      data.add(new TextColorAndTextData((String) ((HashMap) paymentLink.getData()).get("new_email"), getHostActivity().getResources().getColor(R.color.app_color)));
    } else if (email != null && !email.equalsIgnoreCase("")) {
      data.add(new TextColorAndTextData(email, getHostActivity().getResources().getColor(R.color.app_color)));
    }
    SetTextColorOnTextView setTextColorOnTextView = new SetTextColorOnTextView();
    setTextColorOnTextView.applySpans(messageView, data, getHostActivity());
    phoneTimer.setOnCountdownEndListener(this);
    emailTimer.setOnCountdownEndListener(this);
    // Both timers tick every 1000 ms, which drives onCountdownInterval.
    phoneTimer.setOnCountdownIntervalListener(1000, this);
    emailTimer.setOnCountdownIntervalListener(1000, this);
    // Both timers start at 60 seconds, although the phone row is hidden.
    phoneTimer.startCountdown(60000);
    emailTimer.startCountdown(60000);
    // Fixes the root at full width and a height of 150sdp.
    int sdp = getResources().getDimensionPixelSize(R.dimen._150sdp);
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sdp);
    view.setLayoutParams(params);


    return view;
  }

  @Override
  public void onFailure(String message, BaseRequestData data) {
    switch (data.getRequestCode()) {
      // A failed verify shows the server message on the OTP field; every other request falls back
      // to the base handling.
      case 10000151:
        otpInput.setError(message);
        break;
      default:
        super.onFailure(message, data);
        break;
    }
  }

  @Override
  public void onCountdownInterval(DonutProgress v, long millisUntilFinished) {
    switch (v.getId()) {
      case R.id.timer_email_otp:
        // Progress is shown in whole seconds: 42500 ms remaining gives 42.
        emailTimer.setProgress((int) millisUntilFinished / 1000);
        break;
      case R.id.timer_phone_otp:
        phoneTimer.setProgress((int) millisUntilFinished / 1000);
        break;
    }
  }

  @Override
  public void onCountdownEnd(DonutProgress v) {
    // When a countdown ends its timer is hidden and the matching resend control appears, so a
    // resend is only possible after the wait.
    switch (v.getId()) {
      case R.id.timer_email_otp:
        emailTimer.setVisibility(View.GONE);
        emailResend.setVisibility(View.VISIBLE);
        break;
      case R.id.timer_phone_otp:
        phoneTimer.setVisibility(View.GONE);
        phoneResend.setVisibility(View.VISIBLE);
        break;
    }
  }
}
