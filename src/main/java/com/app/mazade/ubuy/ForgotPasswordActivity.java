/*
 * Password-reset request screen. It checks the entered email (not empty, then valid format) and
 * posts it with store and website ids to customer/forgotpassword under request code 1000038. On
 * success a dialog shows the server's message. Choosing in the dialog opens ResetPasswordActivity
 * with this screen's extras and closes this one. A login event from any other source also closes
 * it.
 */
package com.app.mazade.ubuy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.LoginData;
import com.app.mazade.ubuy.delegates.ImageChoose;
import com.app.mazade.ubuy.events.OnLogin;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.DialogUtils;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.SnackBarCreate;
import com.app.mazade.ubuy.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.telsavio.R;

import org.greenrobot.eventbus.Subscribe;

public class ForgotPasswordActivity extends BaseActivity implements Runnable {

    public Handler handler = new Handler();
    public Context context;
    public RequestedServiceDataModel requestModel;
    public View createAccButton;



    /**
     * The second call replaces the first, so the drawer ends up locked closed.
     */
    private void configureDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }


    public void requestPasswordReset() {
        try {

            // Each reset request gets its own new model, replacing the field.
            this.requestModel = new RequestedServiceDataModel(this, this);

            BaseRequestData localRequest = new BaseRequestData();
            localRequest.setRequestCode(1000038);

            this.requestModel.setRequestData(localRequest);
            this.requestModel.setResponseType(new TypeToken<BaseData<LoginData>>() {}.getType());
            this.requestModel.setPath(Utils.getBaseUrl(this.context) + "customer/forgotpassword");

            // The email is read again from the field here, after onClick has already validated it.
            this.requestModel.addParam("email", getEditTextValue(R.id.email));

            this.requestModel.addParam("store_id", PreferenceConnector.getString2(this, "storeid", "1"));
            // Sends an empty website_id when none is saved.
            this.requestModel.addParam("website_id", PreferenceConnector.getString2(this.context, "website_id", ""));

            this.requestModel.execute();

        } catch (Exception localException) {
           ExceptionUtils.logException(localException);
        }
    }

    @Override
    public void onNoNetwork(String paramCommand, final BaseRequestData paramRequestData) {
        super.onNoNetwork(paramCommand, paramRequestData);
    }

    @Override
    public void onFailure(String paramCommand, final BaseRequestData paramRequestData) {
        super.onFailure(paramCommand, paramRequestData);
    }

    @Override
    public void onSuccess(String paramCommand, final BaseRequestData paramRequestData) {
        super.onSuccess(paramCommand, paramRequestData);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View paramView) {

        // On this screen create_acc is the submit button; onCreate registers it as the click
        // target.
        if (paramView.getId() == R.id.create_acc) {

            // The empty check runs before the format check, so an empty field gets its own
            // message. Either failure returns before super.onClick runs.
            if (getEditTextValue(R.id.email).equals("")) {
                SnackBarCreate.showSnackBarWithAction(this, this,
                        getString(R.string.please_enter_email),
                        R.string.ok_caps, 0);
                return;
            }
            if (!Utils.isValidEmail(getEditTextValue(R.id.email))) {
                SnackBarCreate.showSnackBarWithAction(this, this,
                        getString(R.string.please_enter_vemail),
                        R.string.ok_caps, 0);
                return;
            }
            requestPasswordReset();
        }
        super.onClick(paramView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);

        this.context = this;
        final Intent localIntent = new Intent(this, ForgotPasswordActivity.class);
        // Copies the launching intent's extras into the intent given to the navigation drawer
        // setup.
        localIntent.putExtras(getIntent());
        this.setupNavigationDrawer(19, localIntent);
        configureDrawer();

        createAccButton = findViewById(R.id.create_acc);
        createAccButton.setOnClickListener(this);
    }

    @Subscribe
    public void onLogin(OnLogin paramOnSignIn) {
        // Events raised by this same instance are ignored; a login from any other source finishes
        // this screen.
        if (paramOnSignIn.getSource() != this) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSuccess(BaseResponseData paramBaseResponseData, BaseRequestData paramRequestData) {
        // Every success shows the dialog, without checking the request code.
        super.onSuccess(paramBaseResponseData, paramRequestData);

        DialogUtils.showCancelableMessageDialog(this, new ImageChoose() {
            @Override
            public void onChoose(int position) {
                Intent localIntent = new Intent(ForgotPasswordActivity.this, ResetPasswordActivity.class);
                // Passes on this screen's launch extras, the same ones copied in onCreate.
                localIntent.putExtras(ForgotPasswordActivity.this.getIntent());
                ForgotPasswordActivity.this.startActivity(localIntent);
                finish();
            }
        }, paramBaseResponseData.getMessage(), getString(R.string.ok_caps), false);

    }

    @Override
    public void run() {

    }

}
