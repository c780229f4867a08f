/*
 * Email and password sign-in screen. validateAndSubmit checks three things in turn (email not
 * empty, email valid, password not empty), and the first failure shows a snackbar and stops. Only
 * when all pass does it hand the credentials to the inherited loginWithCredentials with request
 * code 10000167. Other buttons open the register screen for a result or the forgot-password
 * screen. A login event from any other source closes this screen.
 */
package com.app.mazade.ubuy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.app.mazade.ubuy.database.DatabaseHelper;
import com.app.mazade.ubuy.events.OnLogin;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.utils.SnackBarCreate;
import com.app.mazade.ubuy.utils.Utils;
import com.app.mazade.ubuy.widget.TransparentProgressDialog;
import com.telsavio.R;

import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends BaseActivity implements Runnable {
    public DatabaseHelper databaseHelper;
    public Context context;
    public TransparentProgressDialog progressDialog;

    /**
     * Unless the screen was started with isFromLogin set to true, this hides the toolbar and locks
     * the drawer closed for drawerContainer.
     */
    private void configureToolbar() {

        if (!getIntent().getBooleanExtra("isFromLogin", false)) {
            findViewById(R.id.toolbar_layout).setVisibility(View.GONE);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawerContainer);
        }

    }

    public void validateAndSubmit() {
        if (getEditTextValue(R.id.et_email).equals("")) {
            SnackBarCreate.showSnackBarWithAction(this, this,
                    getString(R.string.please_enter_email),
                    R.string.ok_caps, 0);
            return;
        }
        if (!Utils.isValidEmail(getEditTextValue(R.id.et_email))) {
            SnackBarCreate.showSnackBarWithAction(this, this,
                    getString(R.string.please_enter_vemail),
                    R.string.ok_caps, 0);
            return;
        }
        if (getEditTextValue(R.id.et_password).equals("")) {
            SnackBarCreate.showSnackBarWithAction(this, this,
                    getString(R.string.please_enter_password), R.string.ok_caps, 0);
            return;
        }
        submitLogin();
    }

    public void submitLogin() {
        // Reads both fields again at call time; validateAndSubmit has already checked them.
        loginWithCredentials(getEditTextValue(R.id.et_email), getEditTextValue(R.id.et_password), 10000167);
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
    public void onClick(View paramView) {
        Intent forgotPassword;
        switch (paramView.getId()) {
            case R.id.sing_in:
                validateAndSubmit();
                break;
            case R.id.create_acc:
                // Passes on only the from.wish.list flag, defaulting to false, and starts for a
                // result with request code 104.
                forgotPassword = new Intent(this.context, RegisterActivity.class);
                forgotPassword.putExtra("from.wish.list", getIntent().getBooleanExtra("from.wish.list", false));
                startActivityForResult(forgotPassword, 104);
                break;
            case R.id.forget_password:
                forgotPassword = new Intent(this.context, ForgotPasswordActivity.class);
                // Forgot password gets all of this screen's launch extras.
                forgotPassword.putExtras(getIntent());
                this.startActivity(forgotPassword);
                break;
        }
        // super.onClick runs after every branch, including ids that match no case here.
        super.onClick(paramView);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A null bundle is replaced with an empty one so the flag can be set. After this, the base
        // class never receives null, even on a first launch.
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
        }
        savedInstanceState.putBoolean("extend_login_activity", true);

        super.onCreate(savedInstanceState);
        this.databaseHelper = DatabaseHelper.getInstance(this);
        setContentView(R.layout.activity_login);
        context = this;
        progressDialog = new TransparentProgressDialog(context);

        final Intent localIntent = new Intent(this.context, LoginActivity.class);
        localIntent.putExtras(getIntent());
        this.setupNavigationDrawer(1, localIntent);

        configureToolbar();

        findViewById(R.id.forget_password).setOnClickListener(this);
        findViewById(R.id.sing_in).setOnClickListener(this);
    }

    @Subscribe
    public void onLogin(OnLogin paramOnSignIn) {
        // Events raised by this instance are ignored; a login from any other source finishes the
        // screen.
        if (paramOnSignIn.getSource() != this) {
            finish();
        }
    }




    @Override
    public void onSuccess(BaseResponseData paramBaseResponseData, BaseRequestData paramRequestData) {

      super.onSuccess(paramBaseResponseData, paramRequestData);
    }

    @Override
    public void run() {
    }

}
