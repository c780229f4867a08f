/*
 * Drives the second login step. The user types a one-time code, or taps recovery and types a
 * recovery code, and verify sends it to the matching twofactor endpoint. Each request carries its
 * own request code, and onSuccess and onFailure route the outcome by that code. setLoginData must
 * supply a LoginData before onCreateView or any request, because all of them cast it and read the
 * user id and auth info from it. A successful verify hands step 3 to the listener set by
 * setCheckoutStepListener, and close hands step 1. A one-minute countdown keeps resend hidden
 * until it ends.
 */
package com.app.mazade.ubuy.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.mazade.ubuy.BaseActivity;
import com.app.mazade.ubuy.countdownview.CountdownView;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.LoginData;
import com.app.mazade.ubuy.data.OtpData;
import com.app.mazade.ubuy.delegates.OnCheckOutNextStep;
import com.app.mazade.ubuy.gcm.GCM;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.DialogUtils;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.MyToast;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.SnackBarCreate;
import com.app.mazade.ubuy.utils.Utils;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.reflect.TypeToken;
import com.otpview.OTPTextView;
import com.telsavio.R;

import java.lang.reflect.Type;

public class TwoStepOtpVerifyFragment extends BaseFragment implements CountdownView.OnCountdownEndListener {
    /**
     * The view fields are assigned in onCreateView. timer is assigned only when the two-factor
     * status is "yes", so startCountdown relies on that branch having run.
     */
    public View closeButton ;
    public View recoveryButton ;
    public View recoveryLayout ;
    public View resendButton ;
    public View verifyButton ;
    public EditText recoveryCodeInput ;
    public TextInputLayout recoverCodeLayout ;
    public OnCheckOutNextStep checkoutStepListener ;
    /**
     * Held as Object but cast to LoginData by every request method and by onCreateView. In
     * onCreateView that cast sits outside the try, so any other type throws there uncaught.
     */
    public Object loginData ;
    public CountdownView timer ;
    public OTPTextView otpView;
    public View timerMessageView ;
    public TextView messageView ;

    /**
     * Asks the server for a fresh code under request code 10000174, with the reply parsed as
     * BaseData<OtpData>. Both success and failure of this request restart the countdown.
     */
    public void resendOtp() {
        try {
            LoginData data = (LoginData) loginData ;
            // Replaces the inherited requestModel on each call and registers this fragment as the
            // delegate whose onSuccess and onFailure receive the result.
            requestModel = new RequestedServiceDataModel(getHostActivity(), this);
            BaseRequestData requestData = new BaseRequestData();
            // request code: resend OTP
            requestData.setRequestCode(10000174);
            requestModel.setRequestData(requestData);
            Type type = new TypeToken<BaseData<OtpData>>() {
            }.getType();
            requestModel.setResponseType(type);
            requestModel.setEndpoint(Utils.getBaseUrl(getHostActivity()) + "customer/twofactor/resend");
            // store_id falls back to "1" and website_id to an empty string when those preferences
            // are absent.
            requestModel.putParam("store_id", PreferenceConnector.getString2(getHostActivity(), "storeid", "1")) ;
            requestModel.putParam("website_id",PreferenceConnector.getString2(getHostActivity(), "website_id", ""));
            // With no login data set, data is null here; the NullPointerException is caught and
            // logged, and no request is sent.
            requestModel.putParam("user_id", data.getUserId());
            requestModel.loadWithProgress();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Sends the typed code under request code 10000173 and parses the reply as
     * BaseData<LoginData>. It also sends the login type from the auth info, the push token and
     * token type "android", so a null auth info stops the call in the catch.
     */
    public void verifyOtp(String otp) {
        try {
            LoginData data = (LoginData) loginData ;
            requestModel = new RequestedServiceDataModel(getHostActivity(), this);
            BaseRequestData requestData = new BaseRequestData();
            // request code: verify OTP
            requestData.setRequestCode(10000173);
            requestModel.setRequestData(requestData);
            Type type = new TypeToken<BaseData<LoginData>>() {
            }.getType();
            requestModel.setResponseType(type);
            requestModel.setEndpoint(Utils.getBaseUrl(getHostActivity()) + "customer/twofactor/login");
            requestModel.putParam("store_id", PreferenceConnector.getString2(getHostActivity(), "storeid", "1")) ;
            requestModel.putParam("website_id",PreferenceConnector.getString2(getHostActivity(), "website_id", ""));
            requestModel.putParam("user_id", data.getUserId());
            requestModel.putParam("login_type", data.getAuthInfo().getType());
            // quote_id carries the value returned by getUserCountry, used as it stands.
            requestModel.putParam("quote_id", PreferenceConnector.getUserCountry(getHostActivity()));
            requestModel.putParam("code", otp);
			// The token comes from GCM.getRegistrationId, which returns an empty string when none
			// has been stored.
			requestModel.putParam("token_id",GCM.getRegistrationId(getHostActivity()));
			requestModel.putParam("token_type", "android");
            requestModel.loadWithProgress();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Same parameters as verifyOtp except that login_type is not sent; it goes to the recovery
     * endpoint under request code 10000175. onFailure shows its error on the recovery field rather
     * than as a toast.
     */
    public void verifyRecoveryCode(String code) {
        try {
            LoginData data = (LoginData) loginData ;
            requestModel = new RequestedServiceDataModel(getHostActivity(), this);
            BaseRequestData requestData = new BaseRequestData();
            // request code: verify recovery code
            requestData.setRequestCode(10000175);
            requestModel.setRequestData(requestData);
            Type type = new TypeToken<BaseData<LoginData>>() {
            }.getType();
            requestModel.setResponseType(type);
            requestModel.setEndpoint(Utils.getBaseUrl(getHostActivity()) + "customer/twofactor/recovery");
            requestModel.putParam("store_id", PreferenceConnector.getString2(getHostActivity(), "storeid", "1")) ;
            requestModel.putParam("website_id",PreferenceConnector.getString2(getHostActivity(), "website_id", ""));
            requestModel.putParam("user_id", data.getUserId());
            requestModel.putParam("quote_id", PreferenceConnector.getUserCountry(getHostActivity()));
            requestModel.putParam("code", code);
			requestModel.putParam("token_id",GCM.getRegistrationId(getHostActivity()));
			requestModel.putParam("token_type", "android");
            requestModel.loadWithProgress();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    public void setCheckoutStepListener(OnCheckOutNextStep checkoutStepListener) {
        this.checkoutStepListener = checkoutStepListener;
    }

    public void setLoginData(Object loginData) {
        this.loginData = loginData;
    }

    /**
     * Gives the timer 60000 ms, which is one minute, and swaps the resend button for the timer
     * message. onCountdownEnd swaps them back.
     */
    public void startCountdown() {
        timer.setCountdownTime(60000L);
        timer.setOnCountdownEndListener(this);
        resendButton.setVisibility(View.GONE);
        timerMessageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCountdownEnd(CountdownView cv) {
        resendButton.setVisibility(View.VISIBLE);
        timerMessageView.setVisibility(View.GONE);
    }

    /**
     * Dispatches on the clicked view's id. Ids other than the four listed fall through and do
     * nothing.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.close: {
                try {
                    // Step 1 with null data. If no listener was set, the NullPointerException is
                    // printed and the click does nothing else.
                    checkoutStepListener.onNextStep(1, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.recovery: {
                // Switches to recovery mode by hiding the recovery link, the resend row, the
                // divider, the OTP boxes and the message, then showing the recovery field. The
                // verify branch below reads that field's visibility to decide which code to
                // submit.
                recoveryLayout.setVisibility(View.GONE);
                view.findViewById(R.id.resend_layout).setVisibility(View.GONE) ;
                view.findViewById(R.id.line).setVisibility(View.GONE);
                otpView.setVisibility(View.GONE) ;
                messageView.setVisibility(View.GONE);
                recoverCodeLayout.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.verify: {
                if(recoverCodeLayout.getVisibility() == View.VISIBLE) {
                    String code = recoveryCodeInput.getText().toString();
                    // Any non-empty recovery code is sent with no length check; an empty one shows
                    // a message dialog instead.
                    if(!code.isEmpty()) {
                        verifyRecoveryCode(code);
                    }
                    else {
                        DialogUtils.showAndFinishMessageDialog(getHostActivity(),null,getString(R.string.please_enter_recovery_code),true);
                    }
                }
                else {
                    String code = otpView.getOtp().toString().trim();
                    // After trimming, the code needs at least 6 characters: "12345" only shows the
                    // toast, while "123456" is sent for verification.
                    if(!code.isEmpty() && (code.length() >= 6))
                        verifyOtp(code);
                    else {
                        Toast.makeText(getHostActivity(), getString(R.string.enter_valid_otp), Toast.LENGTH_SHORT).show();
                        SnackBarCreate.resetSnackBar(getHostActivity());
                    }
                }
                break;
            }
            case R.id.resend: {
                resendOtp() ;
                break;
            }
        }
    }

    /**
     * Reuses an already-inflated view. It first detaches the view from its old parent, because
     * Android rejects adding a view that still has a parent. The fields and click listeners from
     * the first inflation therefore stay in place.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view != null) {
            if (view.getParent() != null)
                ((ViewGroup) view.getParent()).removeView(view);
            return view;
        }
        view = inflater.inflate(R.layout.two_step_verification, null);
        LoginData data = (LoginData) loginData ;
        timerMessageView = view.findViewById(R.id.timer_message) ;
        messageView = (TextView) view.findViewById(R.id.message) ;
        closeButton = view.findViewById(R.id.close) ;
        resendButton = view.findViewById(R.id.resend) ;
        recoverCodeLayout = (TextInputLayout) view.findViewById(R.id.recover_code_layout) ;
        otpView = (OTPTextView) view.findViewById(R.id.otp_view) ;
        recoveryCodeInput = (EditText) view.findViewById(R.id.recover_code) ;
        recoveryLayout = view.findViewById(R.id.recovery_layout) ;
        recoveryButton = view.findViewById(R.id.recovery) ;
        verifyButton = view.findViewById(R.id.verify) ;
        verifyButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
        recoveryButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // If the OTP view already holds at least 6 trimmed characters when the screen is built,
        // verification is sent straight away without a click.
        if(!otpView.getOtp().toString().trim().equalsIgnoreCase("") && (otpView.getOtp().toString().trim().length()>=6))
        {
            verifyOtp(otpView.getOtp().toString().trim());
        }

        try {
            messageView.setText(data.getAuthInfo().getMessage());
            // A status other than "yes", compared without case, hides the resend row and never
            // looks up the timer. Any exception in this block, such as a null two_factor, also
            // skips attaching the text watcher below.
            if(!data.two_factor.getStatus().equalsIgnoreCase("yes"))
                view.findViewById(R.id.resend_layout).setVisibility(View.GONE) ;
            else {
            timer = (CountdownView) view.findViewById(R.id.timer) ;
            startCountdown() ;
        }
            // Typing in the recovery field clears the error that onFailure sets for request code
            // 10000175.
            recoveryCodeInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    recoverCodeLayout.setError(null);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return  view ;
    }

    /**
     * Routes failures by request code. A failed OTP verify shows a toast. A failed resend still
     * restarts the countdown, so resend stays hidden for another minute. A failed recovery puts
     * the error on the recovery field. Any other code goes to the base class.
     */
    @Override
    public void onFailure(String error, BaseRequestData requestData) {
        switch (requestData.getRequestCode()) {
            case 10000173 : {
                Toast.makeText(getHostActivity(), error, Toast.LENGTH_SHORT).show();
                break;
            }
            case 10000174: {
                startCountdown();
            break;
        }
            case 10000175 : {
                recoverCodeLayout.setError(error) ;
                break;
            }
            default:{
                super.onFailure(error, requestData);
            }
        }
    }

    /**
     * Plain-message successes are ignored by this screen.
     */
    @Override
    public void onSuccess(String msg, BaseRequestData requestData) {

    }

    /**
     * Request codes not listed here fall through with no action.
     */
    @Override
    public void onSuccess(BaseResponseData response, BaseRequestData requestData) {
        switch (requestData.getRequestCode()) {
            // Both verify requests return LoginData, which goes to the listener as step 3 in the
            // form the app stores (BaseActivity.onStepCompleted takes a NewLoginData).
            case 10000173:
            case 10000175 : {
                recoverCodeLayout.setError(null);
                // No null check here: a missing listener throws from this callback.
                BaseData userData = (BaseData) response;
                checkoutStepListener.onNextStep(3, BaseActivity.newLoginData(userData));
                break;
            }
            case 10000174: {
                // Shows the server's message and restarts the one-minute countdown before resend
                // reappears.
                MyToast.show(getHostActivity(), response.getMsg(), false);
                startCountdown();
                break;
            }
        }
    }

}
