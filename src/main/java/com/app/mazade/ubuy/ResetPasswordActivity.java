/*
 * Resets a password through two server calls, each tagged by a request code. If the launching
 * intent carries a "data" map with a token, the token is shown in its field and
 * resetPasswordByToken (10000107) is sent at once. The form button validates the new and confirm
 * passwords and sends resetPassword (10000106) with the token field. Only the 10000106 success is
 * handled here, with a dialog that leads to NewLoginActivity. A login event from any other
 * activity closes this screen.
 */
package com.app.mazade.ubuy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.delegates.ImageChoose;
import com.app.mazade.ubuy.events.OnLogin;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.DialogUtils;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.SnackBarCreate;
import com.app.mazade.ubuy.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.telsavio.R;
import com.telsavio.screen.login.NewLoginActivity;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

public class ResetPasswordActivity extends BaseActivity implements Runnable {

    public Context context;
    public View createAccButton;
    public RequestedServiceDataModel request;
    public Handler handler = new Handler();
    /**
     * Starts as an empty map and is replaced by the intent's "data" extra when present, so
     * get("token") returns null rather than throwing when no extra is passed.
     */
    public HashMap resetData=new HashMap();

    private void initViews() {
    }

    /**
     * The token is read from the reset_pass_token field, not from resetData, so a token the user
     * typed or edited is the one sent. Password and confirmation are the raw field values.
     */
    public void resetPassword() {
        try {
            request = new RequestedServiceDataModel(this, this);
            BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(10000106);
            request.setRequestData(baseRequestData);

            Type type = new TypeToken<BaseData<String>>() {
            }.getType();
            request.setResponseType(type);
            request.setEndpoint(Utils.getBaseUrl(context) + "resetpassword");

            if(resetData!=null)
            {
                request.putObject("token", getEditTextValue(R.id.reset_pass_token));
            }
            request.putObject("password", getEditTextValue(R.id.new_password));
            request.putObject("confirmation", getEditTextValue(R.id.confirm_password));
            request.loadWithProgress();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Sends only the token from the intent map to resetpassword_token. The switch in onSuccess
     * does not match this response, so only the base class handles it.
     */
    public void resetPasswordByToken() {
        try {
            request = new RequestedServiceDataModel(this, this);
            BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(10000107);
            request.setRequestData(baseRequestData);

            Type type = new TypeToken<BaseData<String>>() {
            }.getType();
            request.setResponseType(type);
            request.setEndpoint(Utils.getBaseUrl(context) + "resetpassword_token");
            if(resetData!=null)
            {
                request.putObject("token", resetData.get("token"));
            }
            request.loadWithProgress();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Check whether all the user entered data are valid or not
     *
     */

    @Override
    public void onClick(View view) {

        // Checks run in order and stop at the first failure, showing one snackbar. A failed check
        // returns before super.onClick, which otherwise runs for every view, including this one.
        if (view.getId() == R.id.create_acc) {
            if (getEditTextValue(R.id.new_password).equals("")) {
                SnackBarCreate.showSnackBarWithAction(this, this, getString(R.string.enter_new_password), R.string.ok_caps, 0);
                return;
            }
            // Requires at least six characters, at least one letter and one digit, and only
            // letters, digits and the listed symbols. "abc123" passes, "abcdef" fails for lack of
            // a digit, and "abc 12" fails on the space.
            if (!getEditTextValue(R.id.new_password).matches("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d$@$!%*#?&_]{6,}$")) {
                SnackBarCreate.showSnackBarWithAction(this, this, getString(R.string.please_enter_password_validation), R.string.ok_caps, 0);
                return;
            }
            if (getEditTextValue(R.id.confirm_password).equals("")) {
                SnackBarCreate.showSnackBarWithAction(this, this, getString(R.string.enter_confirm_password), R.string.ok_caps, 0);
                return;
            }
            // Compared last, once both fields are known to be non-empty.
            if (!getEditTextValue(R.id.new_password).equals(getEditTextValue(R.id.confirm_password))) {
                SnackBarCreate.showSnackBarWithAction(this, this, "New password or confirm password did not match", R.string.ok_caps, 0);
                return;
            }

            resetPassword();
        }
        super.onClick(view);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        context = this;
        if(getIntent().getSerializableExtra("data")!=null)
        {
            resetData=(HashMap)getIntent().getSerializableExtra("data");

        }
        Intent i = new Intent(this, ResetPasswordActivity.class);
        // The drawer Intent copies this intent's extras, so reopening the screen from the drawer
        // keeps the reset data.
        i.putExtras(getIntent());
        setupNavigationDrawer(19,i);

        initViews();
        ((TextView) findViewById(R.id.reset_pass_token)).setText((CharSequence) resetData.get("token"));
        createAccButton = findViewById(R.id.create_acc);
        createAccButton.setOnClickListener(this);
        // A token from the intent triggers the token request immediately, without waiting for the
        // button.
        if(resetData.get("token") != null)
        {
            resetPasswordByToken();
        }
    }

   @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void run() {

    }

    @Subscribe
    public void onLogin(OnLogin event) {
        // A login from any other activity finishes this one, so the reset screen does not stay
        // underneath after a completed login.
        if (event.getActivity() != this) {
            finish();
        }
    }



    @Override
    public void onSuccess(String s, BaseRequestData requestData) {
        super.onSuccess(s, requestData);
    }

    @Override
    public void onSuccess(BaseResponseData data, BaseRequestData requestData) {
        super.onSuccess(data, requestData);
        switch (requestData.getRequestCode()) {
            case 10000106:
                // The dialog's choice value is not checked: any choice opens the login screen with
                // this intent's extras and closes this screen. data.getMsg() supplies the message
                // text.
                DialogUtils.showCancelableMessageDialog(this, new ImageChoose() {
                    @Override
                    public void onChoose(int i) {
                        Intent intent=new Intent(context,NewLoginActivity.class);
                        intent.putExtras(getIntent());
                        startActivity(intent);
                        finish();
                        }


                }, data.getMsg(), getString(R.string.ok_caps), false);
                break;
        }
    }

    @Override
    public void onFailure(String s, BaseRequestData requestData) {
        super.onFailure(s, requestData);
    }
    @Override
    public void onNoNetwork(String s, BaseRequestData requestData) {
        super.onNoNetwork(s, requestData);
    }


}
