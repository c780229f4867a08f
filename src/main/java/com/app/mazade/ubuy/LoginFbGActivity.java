/*
 * Runs the screen where a user signs in or creates an account by email and password, by a one-time
 * code sent to the email, or through Facebook or Google. The two top buttons switch authMode
 * between "login" and "register" and show the matching fields, and the two tab links switch
 * between password entry and code entry. Every submit goes through validateAndSubmit, which checks
 * the fields and then calls the request helpers. Each request carries a numeric request code, and
 * onSuccess and onFailure switch on that code to update the views. authMode, isRegisterMode, the
 * stored OTP-visible flag, the remembered emails and resendTimer are shared across these handlers,
 * and updateButtonListeners must run after any change to which password layout is visible.
 */
package com.app.mazade.ubuy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.drawerlayout.widget.DrawerLayout;

import com.app.mazade.ubuy.custom.view.CustomTextInputLayout;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.LoginData;
import com.app.mazade.ubuy.data.WellcomeData;
import com.app.mazade.ubuy.database.DatabaseHelper;
import com.app.mazade.ubuy.events.OnLogin;
import com.app.mazade.ubuy.events.UbAnalyticsEvent;
import com.app.mazade.ubuy.gcm.GCM;
import com.app.mazade.ubuy.otptextview.OTPChildEditText;
import com.app.mazade.ubuy.otptextview.OtpTextView;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.AuthOnClickWrapper;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.MobileServices;
import com.app.mazade.ubuy.utils.PackageUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.StaticUrlUtils;
import com.app.mazade.ubuy.utils.Utils;
import com.app.mazade.ubuy.widget.AbextView;
import com.app.mazade.ubuy.widget.TransparentProgressDialog;
import com.app.mazade.ubuy.widget.TypefacedEditText;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.reflect.TypeToken;
import com.otpview.OTPTextView;
import com.telsavio.R;
import com.telsavio.screen.forgotpassword.ForgotPasswordActivity;
import com.telsavio.screen.mycart.MyCartActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Runnable only so that onNoNetwork can post this activity to the handler. onClick
 * overrides the inherited handler, and this activity is passed as the click listener to the tab,
 * resend, explore and social-login views.
 */
public class LoginFbGActivity extends BaseActivity implements Runnable {

    private TypefacedEditText emailEditText, passwordEditText, registerPasswordEditText, confirmPasswordEditText;
    private TextView resendOtpView;
    private AppCompatButton loginButton, createAccountButton;
    private LoginButton facebookLoginButton;
    private AbextView loginSubmitButton, signUpSubmitButton, forgotPasswordView;
    private TextView loginWithText;
    private View exploreView;
    private CustomTextInputLayout passwordLayout, registerPasswordLayout, confirmPasswordLayout, emailLayout;
    private LinearLayout otpLayout;
    private AbextView loginOtpTab, loginPasswordTab;
    private OtpTextView otpView;
    private DatabaseHelper db;
    private CallbackManager callbackManager;
    private Context context;
    private RequestedServiceDataModel mRequestService;
    private TransparentProgressDialog pDialog;
    private String sessionId;
    /**
     * Receives a single entry in onCreate: a new list copied from the login_array string resource.
     */
    private ArrayList loginArrayList = new ArrayList();
    /**
     * Emails remembered per mode, so that switching tabs puts back what the user typed.
     * lastLoginEmail is updated by the email watcher while in login mode and again when a login
     * code is sent. lastRegisterEmail is set only when a register code is sent along the
     * inline-panel path.
     */
    private String lastLoginEmail, lastRegisterEmail;
    private LinearLayout termsLayout;
    private AbextView termsTextView;
    private GoogleSignInClient mGoogleSignInClient;
    private GetSignInWithGoogleOption googleSignInOption;
    public static final String TAG = LoginFbGActivity.class.getName();
    /**
     * Boxed flag. The password tab and the register tab set it to true, and the code tab sets it
     * to false. In onSuccess for 10000191 it decides between opening the registration code dialog
     * and showing the inline code panel.
     */
    private Boolean isRegisterMode;
    /**
     * Preference key whose stored value is the string "true" or "false". onCreate resets it to
     * "false", and it is set to "true" once a login code has been sent. onLoginTabClick reads it
     * to decide whether to bring back the code panel instead of the password field.
     */
    private String otpVisiblePrefKey = "isOtpVisaible";
    /**
     * Either "login" or "register". It is sent as the "type" parameter of sendOtp, it picks the
     * branch in onSuccess and onFailure for 10000191, and it chooses which submit button the code
     * watcher drives.
     */
    private String authMode = "login";

    /**
     * The countdown started most recently, or null when none is running or after it finishes. It
     * is cancelled on tab changes and in onDestroy.
     */
    private CountDownTimer resendTimer;
    /**
     * The registration code dialog. showOtpDialog dismisses a dialog that is still showing before
     * it creates a new one.
     */
    private Dialog otpDialog;
    /**
     * Created while the activity is being built, so it posts to the main thread's looper.
     */
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = DatabaseHelper.getInstance(this);
        setContentView(R.layout.activity_login_fb_google);

        // On API 29 and lower the Google Sign-In client is built here. Newer versions use
        // Credential Manager in signInWithGoogleCredential, and onClick touches
        // mGoogleSignInClient only under the same version check.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {

            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                    .requestServerAuthCode("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                    .requestEmail()
                    .build();

            mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        }

        // Facebook login results arrive through onActivityResult. Its final else branch hands them
        // to this manager, which then calls the callback registered below.
        callbackManager = CallbackManager.Factory.create();
        // The Facebook button is created in code and never added to the layout. The visible
        // facebook_login view forwards its clicks here through performClick in onClick.
        facebookLoginButton = new LoginButton(this);
        exploreView = findViewById(R.id.explore);


        loginOtpTab = findViewById(R.id.login_otp);
        loginPasswordTab = findViewById(R.id.login_password);

        passwordLayout = findViewById(R.id.lay_password);
        registerPasswordLayout = findViewById(R.id.lay_password_register);
        confirmPasswordLayout = findViewById(R.id.lay_confm_password);
        emailLayout = findViewById(R.id.layout_email);

        otpLayout = findViewById(R.id.lay_otp);

        emailEditText = findViewById(R.id.et_email);
        passwordEditText = findViewById(R.id.et_password);
        registerPasswordEditText = findViewById(R.id.et_password_register);
        confirmPasswordEditText = findViewById(R.id.et_confm_password);

        loginWithText = findViewById(R.id.tv_login_with);
        resendOtpView = findViewById(R.id.resend_otp);


        loginSubmitButton = findViewById(R.id.login_in);
        signUpSubmitButton = findViewById(R.id.sign_up);

        loginButton = findViewById(R.id.login_user);
        createAccountButton = findViewById(R.id.create_acc);

        forgotPasswordView = findViewById(R.id.forget_password);
        otpView = findViewById(R.id.otp_view);
        termsLayout = findViewById(R.id.lay_termcondition);

        termsTextView = findViewById(R.id.termsChkboxText);
        // loginButton and createAccountButton get their own lambdas in setupViews. The submit
        // buttons are bound by updateButtonListeners.
        loginOtpTab.setOnClickListener(this);
        exploreView.setOnClickListener(this);
        loginPasswordTab.setOnClickListener(this);
        resendOtpView.setOnClickListener(this);
        loginPasswordTab.setSelected(true);
        loginButton.setSelected(true);
        forgotPasswordView.setOnClickListener(this);
        // Binds the submit buttons according to the layout file's starting visibility of the
        // password fields.
        updateButtonListeners();

        loginOtpTab.setPaintFlags(loginOtpTab.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        loginPasswordTab.setPaintFlags(loginPasswordTab.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        forgotPasswordView.setPaintFlags(loginPasswordTab.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        loginWithText.setText("-" + getResources().getString(R.string.or_login_with) + "-");


        facebookLoginButton
                .setReadPermissions(Arrays.asList("public_profile", "email"));

        // By the time onSuccess runs, the SDK holds the new token, which requestFacebookProfile
        // reads through AccessToken.getCurrentAccessToken. The error and cancel callbacks do
        // nothing, so the screen stays as it was.
        facebookLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                requestFacebookProfile();
            }

            @Override
            public void onError(FacebookException exception) {

            }

            @Override
            public void onCancel() {

            }
        });

        // context must be set before fetchWellcomeData and the progress dialog, because both use
        // it.
        context = this;
        fetchWellcomeData();
        pDialog = new TransparentProgressDialog(context);
        // A copy of the launch extras is handed to the inherited setupNavigationDrawer.
        // setupViews, which runs later, relies on the drawer fields that this call prepares.
        final Intent intent = new Intent(this, LoginFbGActivity.class);
        intent.putExtras(this.getIntent());
        setupNavigationDrawer(1, intent);

        // Resetting the flag makes the first login tab show the password field and not the code
        // panel.
        PreferenceConnector.setString(LoginFbGActivity.this, otpVisiblePrefKey, "false");
        // setupViews may call performClick on createAccountButton, so it has to run after every
        // view above has been looked up.
        setupViews();
        addErrorClearingWatcher(emailEditText);
        findViewById(R.id.facebook_login).setOnClickListener(this);
        findViewById(R.id.google_login).setOnClickListener(this);
        if (!MobileServices.isGoogleAvailable(this)) {
            findViewById(R.id.google_login).setVisibility(View.GONE);
        }

        // The resource array is copied into a new list, which is then added as one element.
        loginArrayList.add(new ArrayList(Arrays.asList(getResources().getStringArray(R.array.login_array))));
        // A failure while building the terms link is printed and does not stop onCreate.
        try {
            setupTermsText();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void setupViews() {
        // When launched with "isFromLogin", the skip link is hidden and the toolbar stays.
        // Otherwise the toolbar is hidden and the drawer is unlocked in general but locked closed
        // for drawerContainer.
        boolean isOpenFromLogin = getIntent().getBooleanExtra("isFromLogin", false);
        if (isOpenFromLogin) {
            findViewById(R.id.explore).setVisibility(View.GONE);
        } else {
            findViewById(R.id.toolbar_layout).setVisibility(View.GONE);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawerContainer);
        }

        // The asterisk marks each hint as a required field.
        emailLayout.setHint(getResources().getString(R.string.email_address) + "*");
        passwordLayout.setHint(getResources().getString(R.string.password) + "*");
        confirmPasswordLayout.setHint(getResources().getString(R.string.confirm_password) + "*");
        registerPasswordLayout.setHint(getResources().getString(R.string.password) + "*");


        loginButton.setOnClickListener(v -> onLoginTabClick(v));
        createAccountButton.setOnClickListener(v -> onRegisterTabClick(v));

        // With the "createAcc" extra, the register tab opens by simulating a click, which runs
        // onRegisterTabClick before the first frame.
        boolean isOpenFromCreateAcc = getIntent().getBooleanExtra("createAcc", false);
        if (isOpenFromCreateAcc) {
            createAccountButton.performClick();
        }
    }

    /**
     * Callback for the OK/Cancel dialog shown when a code request returns status 2. Only when the
     * callback value is 3 does it open contact-us, and only if a network is available; without one
     * it shows a toast. The two handlers below have the same body and are passed from different
     * branches.
     */
    private void handleNetworkDialogResult(int which) {
        if (which == 3) {

            if (Utils.isNetworkAvailable(context)) {
                AuthOnClickWrapper.contactUs(context);
            } else
                Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();

        }
    }

    private void handleContactDialogResult(int which) {
        if (which == 3) {

            if (Utils.isNetworkAvailable(context)) {
                AuthOnClickWrapper.contactUs(context);
            } else
                Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();

        }
    }

    private void handleLoginDialogResult(int which) {
        if (which == 3) {

            if (Utils.isNetworkAvailable(context)) {
                AuthOnClickWrapper.contactUs(context);
            } else
                Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * Asks the Graph API for the current user's fields and branches on the result. Right after
     * reading the profile it logs out of the Facebook SDK when PackageUtils reports Facebook as
     * enabled. A null profile ends the flow without a request.
     */
    public void requestFacebookProfile() {
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {

                JSONObject profile = response.getJSONObject();
                if (PackageUtils.isFacebookEnabled()) {
                    LoginManager.getInstance().logOut();
                }
                if (profile != null) {
                    LOG.logMessage(profile.toString());

                    // optString returns an empty string for a missing key, so the trimmed length
                    // decides. An email of "  " trims to length 0 and goes to checkFacebookUser,
                    // which asks the backend for the email first.
                    if (profile.optString("email") != null && profile.optString("email").trim().length() > 0) {

                        loginWithFacebook(profile);
                    } else {
                        checkFacebookUser(profile);
                    }
                }

            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,link,email,picture,first_name,last_name,gender");
        request.setParameters(parameters);
        request.executeAsync();
        LOG.logMessageWithTag("request data is ", "" + request);
    }

    /**
     * Validates the fields for one action, picked by a case-insensitive name: SentOtp,
     * LoginWithOtp, LoginWithPass, RegisterUserOtp or RegisterUserPass. In each branch the checks
     * run in order and stop at the first failure, which sets the error on one layout only. A name
     * that matches no branch sends nothing, but the watchers below are still attached.
     */
    public void validateAndSubmit(String buttonName) {
        // Read once here and used by the two code branches.
        String enteredOtp = otpView.getOtp().trim();

        if (buttonName.equalsIgnoreCase("SentOtp")) {
            if (getEditTextValue(com.telsavio.R.id.et_email).equals("")) {
                emailLayout.setError(getString(R.string.please_enter_email));
            } else if (!Utils.isValidEmail(getEditTextValue(R.id.et_email))) {
                emailLayout.setError(getString(R.string.please_enter_vemail));
            } else {


                // Both submit buttons are disabled and greyed while the code request runs.
                // onSuccess turns them back on for status 2, and onFailure turns the login button
                // back on.
                updateButtonListeners();
                loginSubmitButton.setEnabled(false);
                signUpSubmitButton.setEnabled(false);
                loginSubmitButton.setBackgroundColor(context.getResources().getColor(R.color.login_screen_btn_color));
                signUpSubmitButton.setBackgroundColor(context.getResources().getColor(R.color.login_screen_btn_color));

                loginSubmitButton.setTextColor(context.getResources().getColor(R.color.home_icon_color));
                signUpSubmitButton.setTextColor(context.getResources().getColor(R.color.home_icon_color));


                sendOtp(emailEditText.getText().toString().trim(), authMode);
            }
        } else if (buttonName.equalsIgnoreCase("LoginWithOtp")) {
            if (getEditTextValue(R.id.et_email).equals("")) {
                emailLayout.setError(getString(R.string.please_enter_email));
            } else if (!Utils.isValidEmail(getEditTextValue(R.id.et_email))) {
                emailLayout.setError(getString(R.string.please_enter_vemail));
            } else if (enteredOtp.isEmpty()) {
                loginSubmitButton.setEnabled(false);
                loginSubmitButton.setBackgroundColor(getResources().getColor(R.color.login_screen_btn_color));
                loginSubmitButton.setTextColor(getResources().getColor(R.color.home_icon_color));
            } else if (enteredOtp.length() < 6) {
                loginSubmitButton.setEnabled(false);
                loginSubmitButton.setBackgroundColor(getResources().getColor(R.color.login_screen_btn_color));
                loginSubmitButton.setTextColor(getResources().getColor(R.color.home_icon_color));
            } else {
                loginSubmitButton.setEnabled(true);
                loginWithOTP(Objects.requireNonNull(emailEditText.getText()).toString().trim(), otpView.getOtp().toString().trim());
            }
        } else if (buttonName.equalsIgnoreCase("LoginWithPass")) {
            if (getEditTextValue(R.id.et_email).isEmpty()) {
                emailLayout.setError(getString(R.string.please_enter_email));
            } else if (!Utils.isValidEmail(getEditTextValue(R.id.et_email))) {
                emailLayout.setError(getString(R.string.please_enter_vemail));
            } else if (getEditTextValue(R.id.et_password).isEmpty()) {
                passwordLayout.setError(getString(R.string.please_enter_password));
            } else if (getEditTextValue(R.id.et_password).toString().length() < 6) {
                passwordLayout.setError(getString(R.string.please_enter_password_validation));
            } else {
                // Password login goes through the inherited loginWithCredentials with request code
                // 10000167.
                loginWithCredentials(emailEditText.getText().toString().trim(), passwordEditText.getText().toString().trim(), 10000167);
            }
        } else if (buttonName.equalsIgnoreCase("RegisterUserOtp")) {
            if (getEditTextValue(com.telsavio.R.id.et_email).equals("")) {
                emailLayout.setError(getString(R.string.please_enter_email));
            } else if (!Utils.isValidEmail(getEditTextValue(R.id.et_email))) {
                emailLayout.setError(getString(R.string.please_enter_vemail));
            } else if (enteredOtp.isEmpty()) {
                signUpSubmitButton.setEnabled(false);
                signUpSubmitButton.setBackgroundColor(getResources().getColor(R.color.login_screen_btn_color));
                signUpSubmitButton.setTextColor(getResources().getColor(R.color.home_icon_color));
            } else if (enteredOtp.length() < 6) {
                signUpSubmitButton.setEnabled(false);
                signUpSubmitButton.setBackgroundColor(getResources().getColor(R.color.login_screen_btn_color));
                signUpSubmitButton.setTextColor(getResources().getColor(R.color.home_icon_color));
            } else {
                signUpSubmitButton.setEnabled(true);
                // The confirm field is sent as the password. On the RegisterUserPass path it was
                // checked earlier to match the register password.
                registerWithOTP(Objects.requireNonNull(emailEditText.getText()).toString().trim(), otpView.getOtp().toString().trim(), confirmPasswordEditText.getText().toString().trim());
            }
        } else if (buttonName.equalsIgnoreCase("RegisterUserPass")) {
            if (getEditTextValue(com.telsavio.R.id.et_email).equals("")) {
                emailLayout.setError(getString(R.string.please_enter_email));
            } else if (!Utils.isValidEmail(getEditTextValue(R.id.et_email))) {
                emailLayout.setError(getString(R.string.please_enter_vemail));
            } else if (getEditTextValue(R.id.et_password_register).equals("")) {
                registerPasswordLayout.setError(getString(R.string.please_enter_password));
            } else if (!getEditTextValue(R.id.et_password_register).trim().matches("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d$@$!%*#?&_]{6,}$")) {
                registerPasswordLayout.setError(getString(R.string.please_enter_password_validation));
            } else if (getEditTextValue(R.id.et_confm_password).equals("")) {
                confirmPasswordLayout.setError(getString(R.string.enter_confirm_password));
            } else if (!getEditTextValue(R.id.et_confm_password).equals(getEditTextValue(R.id.et_password_register).trim())) {
                confirmPasswordLayout.setError(getString(R.string.password_not_match));
            } else {
                // Valid register details do not create the account yet. They request a code with
                // authMode "register", and onSuccess for 10000191 then opens the code dialog,
                // whose submit calls registerWithOTP.
                sendOtp(emailEditText.getText().toString().trim(), authMode);
            }
        }
        // Attached after each submit attempt, so that editing a field clears the error just set on
        // its layout.
        addErrorClearingWatcher(emailEditText);
        addErrorClearingWatcher(passwordEditText);
        addErrorClearingWatcher(registerPasswordEditText);
        addErrorClearingWatcher(confirmPasswordEditText);

        // Binds the code field's watcher to the submit button of the current mode.
        setupOtpWatcher();


    }


    /**
     * Clears the error of the layout that matches the edited field, chosen by view id. For the
     * email field in login mode it also stores the trimmed text as lastLoginEmail, which
     * onLoginTabClick puts back later.
     */
    public void addErrorClearingWatcher(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                switch (editText.getId()) {

                    case R.id.et_email:
                        emailLayout.setErrorEnabled(false);
                        if (authMode.equalsIgnoreCase("login")) {
                            lastLoginEmail = emailEditText.getText().toString().trim();

                        }
                        break;
                    case R.id.et_password:
                        passwordLayout.setErrorEnabled(false);
                        break;
                    case R.id.et_password_register:
                        registerPasswordLayout.setErrorEnabled(false);
                        break;
                    case R.id.et_confm_password:
                        confirmPasswordLayout.setErrorEnabled(false);
                        break;
                    case R.id.otp_view:
                        otpView.resetState();
                        break;
                }
            }
        });
    }


    /**
     * Requests the app default settings under code 10000142, with store_id defaulting to "1" and
     * website_id to "". This class handles no case for that code, so only the inherited onSuccess
     * sees the reply.
     */
    public void fetchWellcomeData() {
        try {
            mRequestService = new RequestedServiceDataModel(this, this);
            BaseRequestData mRequestData = new BaseRequestData();
            mRequestData.setRequestCode(10000142);
            mRequestData.setSessionId(sessionId);
            mRequestService.setRequestData(mRequestData);
            mRequestService.setResponseType(new TypeToken<BaseData<WellcomeData>>() {
            }.getType());
            mRequestService.putParam("store_id", PreferenceConnector.getString2(LoginFbGActivity.this, "storeid", "1"));
            mRequestService.setPath(Utils.getBaseUrl(context)
                    + "appuserdefaultsetting");
            mRequestService.putParam("website_id",
                    PreferenceConnector.getString2(context, "website_id", ""));
            mRequestService.execute();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Logs in with the emailed one-time code (request 10000192); the answer goes to the login
     * handling of BaseActivity.onSuccess.
     */
    public void loginWithOTP(String email, String otp) {
        requestOtpLogin(10000192, "customer/loginwithotp", email, otp, null);
    }

    /**
     * Registers with the emailed one-time code and the chosen password (request 10000193); the
     * password is the payload that the login handling keeps in LoginData.pass.
     */
    public void registerWithOTP(String email, String otp, String password) {
        requestOtpLogin(10000193, "customer/registerwithotp", email, otp, password);
    }

    /**
     * Shared builder for code login and code registration, using the inherited serviceRequest with
     * loadWithProgress. The password is stored as the payload and sent as a parameter only when it
     * is not null, so the login variant leaves it out. Every call adds the GCM registration id,
     * the platform name, the user country under the quote-id key, website_id and the stored amazon
     * store value.
     */
    private void requestOtpLogin(int requestCode, String path, String email, String otp, String password) {
        try {
            serviceRequest = new RequestedServiceDataModel(this, this);
            BaseRequestData requestData = new BaseRequestData();
            requestData.setRequestCode(requestCode);
            requestData.setPayload(password);
            serviceRequest.setRequestData(requestData);
            serviceRequest.setResponseType(new TypeToken<BaseData<LoginData>>() {
            }.getType());
            serviceRequest.setPath(Utils.getBaseUrl(appContext) + path);
            serviceRequest.putParam("storeId", PreferenceConnector.getString2(this, "storeid", "1"));
            serviceRequest.putParam("email", email);
            serviceRequest.putParam("otp", otp);
            if (password != null) {
                serviceRequest.putParam("password", password);
            }
            serviceRequest.putParam(tokenIdKey, GCM.getRegistrationId(appContext.getApplicationContext()));
            serviceRequest.putParam(tokenTypeKey, platformName);
            serviceRequest.putParam(quoteIdKey, PreferenceConnector.getUserCountry(appContext));
            serviceRequest.putParam("website_id", PreferenceConnector.getString2(appContext, "website_id", ""));
            serviceRequest.putParam("amazon_store", PreferenceConnector.getAmazonStore(appContext));
            serviceRequest.loadWithProgress();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Sends request code 10000191 with the email, store_id and the mode as "type". Both login and
     * register code flows go through it, and the reply is handled in the 10000191 cases of
     * onSuccess and onFailure.
     */
    public void sendOtp(String email, String mode) {
        try {
            mRequestService = new RequestedServiceDataModel(context, this);
            BaseRequestData mRequestData = new BaseRequestData();
            mRequestData.setRequestCode(10000191);
            mRequestService.setRequestData(mRequestData);
            mRequestService.setResponseType(new TypeToken<BaseData<LoginData>>() {
            }.getType());
            mRequestService.setPath(Utils.getBaseUrl(context)
                    + "customer/sendotp");
            mRequestService.putParam("email", email);
            mRequestService.putParam("store_id", PreferenceConnector.getString2(context, "storeid", "1"));
            mRequestService.putParam("type", mode);

            mRequestService.execute();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Used when the Graph profile has no email. The profile travels as the payload so that
     * onSuccess for 10000141 can add the email the backend returns and continue with
     * loginWithFacebook. On failure, onFailure switches to the register tab.
     */
    public void checkFacebookUser(JSONObject profile) {
        try {
            mRequestService = new RequestedServiceDataModel(this, this);
            BaseRequestData mRequestData = new BaseRequestData();
            mRequestData.setRequestCode(10000141);
            mRequestData.setLoading(false);
            mRequestData.setPayload(profile);
            mRequestData.setSessionId(sessionId);
            mRequestService.setRequestData(mRequestData);
            mRequestService.setResponseType(new TypeToken<BaseData<LoginData>>() {
            }.getType());
            mRequestService.putParam("store_id", PreferenceConnector.getString2(this, "storeid", "1"));
            mRequestService.setPath(Utils.getBaseUrl(context)
                    + "customer/fbdatacheck");
            mRequestService.putParam("username", profile.optString("name"));
            mRequestService.putParam("email", profile.optString("email"));
            mRequestService.putParam("facebook_id", profile.optString("id"));
            mRequestService.putParam("gender", profile.optString("gender"));
            mRequestService.putParam("first_name", profile.optString("first_name"));
            mRequestService.putParam("last_name", profile.optString("last_name"));
            // Built from optString values, so a missing part becomes empty: "Ann" and "Lee" give
            // "Ann Lee", while "Ann" with no last name gives "Ann " with a trailing space.
            mRequestService.putParam("fullname", profile.optString("first_name")
                    + " "
                    + profile.optString("last_name"));
            mRequestService.putParam("token_id", GCM.getRegistrationId(context.getApplicationContext()));
            mRequestService.putParam("token_type", "android");
            mRequestService.putParam("quote_id", PreferenceConnector.getQuoteId(LoginFbGActivity.this));
            mRequestService.putParam("website_id", PreferenceConnector.getString2(LoginFbGActivity.this, "website_id", ""));
            mRequestService.execute();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Sends the Facebook profile to the backend under request code 1000071. This class handles no
     * case for that code, so the reply reaches only the inherited onSuccess and onFailure.
     */
    public void loginWithFacebook(JSONObject profile) {
        try {
            mRequestService = new RequestedServiceDataModel(this, this);
            BaseRequestData mRequestData = new BaseRequestData();
            mRequestData.setRequestCode(1000071);
            mRequestData.setSessionId(sessionId);
            mRequestService.setRequestData(mRequestData);
            mRequestService.setResponseType(new TypeToken<BaseData<LoginData>>() {
            }.getType());
            mRequestService.putParam("store_id", PreferenceConnector.getString2(this, "storeid", "1"));
            mRequestService.setPath(Utils.getBaseUrl(context)
                    + "customer/loginwithfacebook");
            mRequestService.putParam("username", profile.optString("name"));
            String picture = null;
            // The picture URL sits at picture.data.url. If any level is missing, the exception is
            // logged and customer_image is sent as null, while the login still goes ahead.
            try {
                picture = profile.getJSONObject("picture").getJSONObject("data")
                        .optString("url");
            } catch (Exception ex) {
                ExceptionUtils.logException(ex);
            }

            mRequestService.putParam("customer_image", picture);
            mRequestService.putParam("email", profile.optString("email"));
            mRequestService.putParam("facebook_id", profile.optString("id"));
            mRequestService.putParam("gender", profile.optString("gender"));
            mRequestService.putParam("first_name", profile.optString("first_name"));
            mRequestService.putParam("last_name", profile.optString("last_name"));
            // "name" and "fullname" carry the same first-name-plus-last-name string.
            mRequestService.putParam("name", profile.optString("first_name")
                    + " "
                    + profile.optString("last_name"));
            mRequestService.putParam("fullname", profile.optString("first_name")
                    + " "
                    + profile.optString("last_name"));
            mRequestService.putParam("token_id", GCM.getRegistrationId(context.getApplicationContext()));
            mRequestService.putParam("token_type", "android");
            mRequestService.putParam("quote_id", PreferenceConnector.getQuoteId(LoginFbGActivity.this));
            mRequestService.putParam("website_id", PreferenceConnector.getString2(LoginFbGActivity.this, "website_id", ""));
            mRequestService.execute();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    @Override
    public void onSuccess(BaseResponseData response,
                                 BaseRequestData mRequestData) {
        // The inherited handler runs first for every request code, and then the code-specific
        // handling below.
        super.onSuccess(response, mRequestData);
        switch (mRequestData.getRequestCode()) {

            // Reply to a code request. Status 2 shows a contact-us dialog and turns both submit
            // buttons back on. Any other status shows the code entry, either as a registration
            // dialog or as the inline code panel for login or register.
            case 10000191:
                String isOtpVisaible = PreferenceConnector.getString2(LoginFbGActivity.this, otpVisiblePrefKey, "");
                if (response.getStatus() == 2) {
                    Utils.showOkCancelDialog(response.getMessage(), LoginFbGActivity.this, LoginFbGActivity.this::handleContactDialogResult, R.string.fragment_main_btn_contact_us, R.string.cancel);
                    loginSubmitButton.setEnabled(true);
                    loginSubmitButton.setBackgroundResource(R.drawable.login_btn_bg);
                    loginSubmitButton.setTextColor(getResources().getColor(R.color.ubuy_black11));
                    signUpSubmitButton.setEnabled(true);
                    signUpSubmitButton.setBackgroundResource(R.drawable.login_btn_bg);
                    signUpSubmitButton.setTextColor(getResources().getColor(R.color.ubuy_black11));
                } else {
                    // isRegisterMode is true after the register tab or the password tab was used.
                    // For example: register tab, then a valid RegisterUserPass, then
                    // sendOtp("register") leads here and opens the dialog. The password fields
                    // stay visible behind it.
                    if (authMode.equalsIgnoreCase("register") && isRegisterMode) {
                        showOtpDialog(context, R.string.submit, R.string.cancel);
                        loginPasswordTab.setVisibility(View.GONE);
                        loginOtpTab.setVisibility(View.VISIBLE);
                        otpLayout.setVisibility(View.GONE);
                        confirmPasswordLayout.setVisibility(View.VISIBLE);
                        registerPasswordLayout.setVisibility(View.VISIBLE);
                        forgotPasswordView.setVisibility(View.GONE);
                        updateButtonListeners();
                        startResendCountdown(resendOtpView);
                    } else if (authMode.equalsIgnoreCase("register")) {

                        if (response.getStatus() == 2) {
                            Utils.showOkCancelDialog(response.getMessage(), LoginFbGActivity.this, LoginFbGActivity.this::handleNetworkDialogResult, R.string.fragment_main_btn_contact_us, R.string.cancel);
                        } else {

                            // Only this register path records lastRegisterEmail; the dialog path
                            // above does not.
                            lastRegisterEmail = emailEditText.getText().toString().trim();

                            if (isOtpVisaible.equalsIgnoreCase("true")) {
                                PreferenceConnector.setString(LoginFbGActivity.this, otpVisiblePrefKey, "true");
                            } else {
                                PreferenceConnector.setString(LoginFbGActivity.this, otpVisiblePrefKey, "false");

                            }
                            // Switches to the inline code panel. Hiding both register password
                            // fields makes updateButtonListeners bind the code handlers.
                            loginPasswordTab.setVisibility(View.VISIBLE);
                            loginOtpTab.setVisibility(View.GONE);
                            otpLayout.setVisibility(View.VISIBLE);
                            confirmPasswordLayout.setVisibility(View.GONE);
                            registerPasswordLayout.setVisibility(View.GONE);
                            forgotPasswordView.setVisibility(View.GONE);
                            updateButtonListeners();
                            startResendCountdown(resendOtpView);

                        }
                    } else {

                        // Login mode: the email that received the code is remembered for when the
                        // login tab is reopened.
                        lastLoginEmail = emailEditText.getText().toString().trim();

                        if (response.getStatus() == 2) {
                            String isOtpVisaible2 = PreferenceConnector.getString2(LoginFbGActivity.this, otpVisiblePrefKey, "");
                            Utils.showOkCancelDialog(response.getMessage(), LoginFbGActivity.this, LoginFbGActivity.this::handleLoginDialogResult, R.string.fragment_main_btn_contact_us, R.string.cancel);

                            if (authMode.equalsIgnoreCase("register") && isOtpVisaible2.equalsIgnoreCase("true")) {
                                PreferenceConnector.setString(LoginFbGActivity.this, otpVisiblePrefKey, "true");
                            } else {
                                loginSubmitButton.setEnabled(true);
                                loginSubmitButton.setBackgroundResource(R.drawable.login_btn_bg);
                                loginSubmitButton.setTextColor(getResources().getColor(R.color.ubuy_black11));
                                PreferenceConnector.setString(LoginFbGActivity.this, otpVisiblePrefKey, "false");

                            }
                        } else {
                            // Setting the flag to "true" lets onLoginTabClick restore this code
                            // panel after a visit to the register tab.
                            PreferenceConnector.setString(LoginFbGActivity.this, otpVisiblePrefKey, "true");
                            loginPasswordTab.setVisibility(View.VISIBLE);
                            loginOtpTab.setVisibility(View.GONE);
                            otpLayout.setVisibility(View.VISIBLE);
                            // Hiding passwordLayout, with registerPasswordLayout already hidden in
                            // login mode, switches the submit listener to code login.
                            passwordLayout.setVisibility(View.GONE);
                            forgotPasswordView.setVisibility(View.GONE);
                            updateButtonListeners();
                            startResendCountdown(resendOtpView);


                        }
                    }
                }
                break;

            // Stores the login reply and copies its customer id and token into one store-specific
            // field. The amazon preference (default true) picks the first field; otherwise store
            // code US or UK picks the next two. Any other store code with amazon set to false
            // copies nothing.
            case 1000042:
                lastLoginResponse = (BaseData) response;
                if (PreferenceConnector.getBoolean2(context, "amazon", true)) {
                    ((LoginData) lastLoginResponse.getData()).setAmazonCustomerId(((LoginData) lastLoginResponse.getData()).getCustomerId());
                    ((LoginData) lastLoginResponse.getData()).setCurrentToken(((LoginData) lastLoginResponse.getData()).getToken());
                } else {
                    if (PreferenceConnector.getStoreCode(context).equalsIgnoreCase("US")) {
                        ((LoginData) lastLoginResponse.getData()).setUsCustomerId(((LoginData) lastLoginResponse.getData()).getCustomerId());
                        ((LoginData) lastLoginResponse.getData()).setCurrentToken(((LoginData) lastLoginResponse.getData()).getToken());
                    } else {
                        if (PreferenceConnector.getStoreCode(context).equalsIgnoreCase("UK")) {
                            ((LoginData) lastLoginResponse.getData()).setUkCustomerId(((LoginData) lastLoginResponse.getData()).getCustomerId());
                            ((LoginData) lastLoginResponse.getData()).setCurrentToken(((LoginData) lastLoginResponse.getData()).getToken());
                        }
                    }
                }

                PreferenceConnector.saveUserData(context, ((LoginData) lastLoginResponse.getData()));

                if (PreferenceConnector.getBoolean2(context, "amazon", true)) {
                    // The last argument is 0 when the amazon preference is on and 1 otherwise,
                    // tying the saved customer website to the same choice made above.
                    db.saveCustomerWebsite(PreferenceConnector.getString2(context, "website_id", "1"), ((LoginData) lastLoginResponse
                            .getData()).getUserId(), 0);
                } else {
                    db.saveCustomerWebsite(PreferenceConnector.getString2(context, "website_id", "1"), ((LoginData) lastLoginResponse
                            .getData()).getUserId(), 1);
                }

                // Strips the suffix before saving, so "us-store-icon" is stored as "us". A null
                // store_flag leaves the saved flag unchanged.
                if (((LoginData) lastLoginResponse.getData()).store_flag != null) {
                    PreferenceConnector.setStoreFlag(context, ((LoginData) lastLoginResponse
                            .getData()).store_flag.replace("-store-icon", "").trim());
                }
                // clearData and fetchQuoteAndNavigate run last, after the login data and customer
                // website are saved.
                db.clearData("ubuy");
                fetchQuoteAndNavigate(false);

                break;
            // The backend has supplied the email that the Graph profile lacked. It is written into
            // the original profile payload, and loginWithFacebook then sends the full profile.
            case 10000141:
                BaseData baseData = (BaseData) response;
                JSONObject profile = (JSONObject) mRequestData.getPayload();

                try {
                    profile.put("email",
                            ((LoginData) baseData.getData()).getEmail());
                } catch (JSONException e) {
                    // A JSONException is only printed, and loginWithFacebook still runs with the
                    // profile as it is.
                    e.printStackTrace();
                }
                loginWithFacebook(profile);

                break;

            default:
                break;
        }

    }

    /**
     * Failures for 10000191 and 10000141 are handled here without calling the inherited onFailure.
     * Every other code goes to it through default.
     */
    @Override
    public void onFailure(String errorMessage,
                                BaseRequestData mRequestData) {
        switch (mRequestData.getRequestCode()) {
            case 10000191:
                String isOtpVisaible = PreferenceConnector.getString2(LoginFbGActivity.this, otpVisiblePrefKey, "");
                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                // In register mode with the flag already "true", the flag is kept. Otherwise the
                // login button is turned back on and the flag reset, so the password field is used
                // again.
                if (authMode.equalsIgnoreCase("register") && isOtpVisaible.equalsIgnoreCase("true")) {
                    PreferenceConnector.setString(LoginFbGActivity.this, otpVisiblePrefKey, "true");
                } else {
                    loginSubmitButton.setEnabled(true);
                    loginSubmitButton.setBackgroundResource(R.drawable.login_btn_bg);
                    loginSubmitButton.setTextColor(getResources().getColor(R.color.ubuy_black11));
                    PreferenceConnector.setString(LoginFbGActivity.this, otpVisiblePrefKey, "false");

                }

                break;
            // If the Facebook account check fails, the SDK session is closed and the register tab
            // is opened through a simulated click.
            case 10000141:
                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                LoginManager.getInstance().logOut();
                createAccountButton.performClick();

                break;

            default:
                super.onFailure(errorMessage, mRequestData);

        }
    }

    /**
     * Variant for replies that carry only a message. After the inherited call, no code gets extra
     * handling here.
     */
    @Override
    public void onSuccess(String message, BaseRequestData mRequestData) {
        super.onSuccess(message, mRequestData);
        switch (mRequestData.getRequestCode()) {
            case 10000141:
                break;
        }
    }

    @Override
    public void onNoNetwork(String message, BaseRequestData mRequestData) {
        super.onNoNetwork(message, mRequestData);
        switch (mRequestData.getRequestCode()) {
            // For request 1000013, this activity's run is posted to the main handler 2 seconds
            // later.
            case 1000013:
                handler.postDelayed(this, 2000);
                break;
        }
    }

    /**
     * Body is empty, so the delayed post from onNoNetwork runs no work in this class.
     */
    @Override
    public void run() {
    }

    /**
     * When an OnLogin event is delivered, this screen closes itself unless the event names this
     * same instance.
     */
    @Subscribe
    public void onLogin(OnLogin event) {
        if (event.getActivity() != this) {
            finish();
        }
    }

    public void animate(View view) {
    }

    /**
     * Cancelling the countdown stops onTick and onFinish from writing to views after the activity
     * is gone.
     */
    @Override
    public void onDestroy() {
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();

        GoogleSignIn.getLastSignedInAccount(this);
    }

    /**
     * 9001 is the code used for the legacy Google chooser in onClick. Codes 103 and 104 with
     * RESULT_OK close this screen with RESULT_OK. Every other result, including 103 or 104 without
     * RESULT_OK, goes to the Facebook callback manager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 9001) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);
        } else if (requestCode == 103 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == 104 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * When the cart preference FROM_CART is "yes", back reopens the cart with NEW_TASK and
     * CLEAR_TOP and closes this screen. Otherwise the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (PreferenceConnector
                .getString2(context, PreferenceConnector.FROM_CART, "")
                .equalsIgnoreCase("yes")) {
            Intent mIntent = new Intent(LoginFbGActivity.this, MyCartActivity.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mIntent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds "prefix terms" with only the terms part clickable and in the app color. A tap opens
     * WebDetailViewRegister with the terms URL for the stored store id, navigation item 5 and all
     * the extras of the current intent.
     */
    public void setupTermsText() {

        String termsPrefix = context.getResources().getString(R.string.term_conditions_new);
        String termsAndConditions = context.getResources().getString(R.string.terms_condition);


        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(termsPrefix);
        spannableStringBuilder.append(" ");
        spannableStringBuilder.append(termsAndConditions);


        // Clickable and styled part
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Intent mIntent = new Intent(context, WebDetailViewRegister.class);
                mIntent.putExtras(getIntent());
                mIntent.putExtra("web.url", StaticUrlUtils.getTermsUrl(context,
                        PreferenceConnector.getString2(context, "storeid", "1")));
                mIntent.putExtra("navigation.item.id", 5);
                startActivity(mIntent);
            }
        };

        // The span begins after the prefix and the single space appended above. With a
        // 20-character prefix and a 16-character terms text, it covers indexes 21 to 37.
        int startIndexOfTerms = termsPrefix.length() + 1;
        int endIndexOfTermsAndConditions = startIndexOfTerms + termsAndConditions.length();

        spannableStringBuilder.setSpan(clickableSpan, startIndexOfTerms, endIndexOfTermsAndConditions, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int appColor = getResources().getColor(R.color.app_color);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(appColor);
        spannableStringBuilder.setSpan(colorSpan, startIndexOfTerms, endIndexOfTermsAndConditions, 0);

        // Set text with TextView
        termsTextView.setText(spannableStringBuilder);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        termsTextView.setMovementMethod(LinkMovementMethod.getInstance());


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.google_login:
                // The legacy path signs out first, which clears the cached account before the
                // chooser starts. Its result comes back as request 9001. Newer versions use
                // Credential Manager instead.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                    mGoogleSignInClient.signOut();
                    Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                    startActivityForResult(signInIntent, 9001);
                } else {
                    signInWithGoogleCredential();
                }
                break;
            case R.id.facebook_login:
                facebookLoginButton.performClick();
                break;
            // The skip option logs a "skip_login" event with country and language to Firebase
            // Analytics and to the app's own analytics, then opens MainActivity without finishing
            // this screen.
            case R.id.explore:
                Bundle params = new Bundle();
                params.putString("country", PreferenceConnector.getCountry(context));
                params.putString("language", PreferenceConnector.getString2(context, "userLanguage", "en"));
                FirebaseAnalytics.getInstance(context).logEvent("skip_login", params);
                try {
                    JSONObject data = new JSONObject();
                    data.put("country", PreferenceConnector.getCountry(context));
                    data.put("language", PreferenceConnector.getString2(context, "userLanguage", "en"));
                    UbAnalyticsEvent.logEvent(context, "analytics_click_action", "skip_login", data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(context, MainActivity.class));

                break;
            // Tapping the code tab sends a code at once (after email validation) with the current
            // authMode, and isRegisterMode false sends a register reply to the inline panel and
            // not to the dialog.
            case R.id.login_otp:
                isRegisterMode = false;
                otpView.setOTP("");
                validateAndSubmit("SentOtp");
                break;
            // Returns from code entry to password entry. It stops the resend countdown, clears the
            // code and resets the flag, then shows the register or login password fields according
            // to authMode and re-binds the submit buttons.
            case R.id.login_password:
                isRegisterMode = true;
                cancelResendCountdown();
                otpView.setOTP("");
                PreferenceConnector.setString(LoginFbGActivity.this, otpVisiblePrefKey, "false");
                loginOtpTab.setVisibility(View.VISIBLE);
                loginPasswordTab.setVisibility(View.GONE);
                otpLayout.setVisibility(View.GONE);
                if (!authMode.equalsIgnoreCase("") && authMode.equalsIgnoreCase("register")) {
                    confirmPasswordLayout.setVisibility(View.VISIBLE);
                    registerPasswordLayout.setVisibility(View.VISIBLE);
                    passwordLayout.setVisibility(View.GONE);
                    signUpSubmitButton.setEnabled(true);
                    signUpSubmitButton.setBackgroundResource(R.drawable.login_btn_bg);
                    signUpSubmitButton.setTextColor(getResources().getColor(R.color.ubuy_black11));
                    forgotPasswordView.setVisibility(View.GONE);
                } else {
                    cancelResendCountdown();
                    confirmPasswordLayout.setVisibility(View.GONE);
                    registerPasswordLayout.setVisibility(View.GONE);
                    passwordLayout.setVisibility(View.VISIBLE);
                    loginSubmitButton.setEnabled(true);
                    loginSubmitButton.setBackgroundResource(R.drawable.login_btn_bg);
                    loginSubmitButton.setTextColor(getResources().getColor(R.color.ubuy_black11));
                    forgotPasswordView.setVisibility(View.VISIBLE);

                }
                updateButtonListeners();
                break;
            case R.id.forget_password:
                startActivity(new Intent(context, ForgotPasswordActivity.class));
                break;
            // Resending repeats the same validated request as the code tab.
            case R.id.resend_otp:
                validateAndSubmit("SentOtp");
                break;
        }
        // The inherited onClick runs after the switch for every view, including ones no case
        // matched.
        super.onClick(v);
    }

    /**
     * Requests a Google ID token through Credential Manager on API 30 and higher. The callback
     * runs on a single-thread executor, which each callback shuts down. The result reaches
     * handleGoogleCredential through dispatchCredential on that executor's thread, not the main
     * thread. Errors, including the user cancelling, are only logged.
     */
    private void signInWithGoogleCredential() {
        googleSignInOption = new GetSignInWithGoogleOption.Builder("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .build();
        CredentialManager credentialManager = CredentialManager.create(context);
        GetCredentialRequest request = new GetCredentialRequest.Builder()
                .addCredentialOption(googleSignInOption)
                .build();
        CancellationSignal cancellationSignal = new CancellationSignal();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        credentialManager.getCredentialAsync(context, request, cancellationSignal, executor,
                new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
            @Override
            public void onError(GetCredentialException e) {
                executor.shutdown();
                LOG.logMessageWithTag("TAG", "error > " + e);
            }

            @Override
            public void onResult(GetCredentialResponse result) {
                executor.shutdown();
                dispatchCredential(LoginFbGActivity.this, result);
            }

        });
    }

    /**
     * getResult throws ApiException when the chooser did not produce an account, for example on
     * cancel. That case is printed, and logAccountDetails(null) writes nothing. A signed-in
     * account goes to the inherited loginWithGoogleAccount.
     */
    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {

        try {

            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (account != null) {
                loginWithGoogleAccount(account);
            }

        } catch (ApiException e) {
            e.printStackTrace();
            Log.w(TAG, "signInResult:failed code=" + e.getCause());
            logAccountDetails(null);
        }
    }


    /**
     * Only a CustomCredential of the Google ID-token type is accepted; any other credential is
     * dropped without a message. If parsing fails, the error is logged and no login request is
     * made.
     */
    private void handleGoogleCredential(GetCredentialResponse result) {
        Credential credential = result.getCredential();
        LOG.logMessageWithTag("TAG", "credential > " + credential.getType());

        if (credential instanceof CustomCredential
                && GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equalsIgnoreCase(credential.getType())) {

            try {
                GoogleIdTokenCredential googleIdTokenCredential = GoogleIdTokenCredential.createFrom(((CustomCredential) credential).getData());
                loginWithGoogleCredential(googleIdTokenCredential);
                LOG.logMessageWithTag("TAG", "credential > " + googleIdTokenCredential.getIdToken());
            } catch (Exception ex) {
                LOG.logMessageWithTag("TAG", "Received an invalid google id token response > " + ex);
            }

        }
    }

    /**
     * Static bridge that lets the Credential Manager callback reach the private
     * handleGoogleCredential of the given activity.
     */
    public static void dispatchCredential(LoginFbGActivity loginFbGActivity, GetCredentialResponse result) {
        loginFbGActivity.handleGoogleCredential(result);
    }

    /**
     * Writes the account's name, email, id and account name to the log. It writes nothing when the
     * account is null.
     */
    private void logAccountDetails(GoogleSignInAccount account) {
        if (account != null) {
            LOG.logMessageWithTag("Name: ", account.getDisplayName());
            LOG.logMessageWithTag("Email: ", account.getEmail());
            LOG.logMessageWithTag("Given name: ", account.getGivenName());
            LOG.logMessageWithTag("ID: ", account.getId());
            LOG.logMessageWithTag("Family Name: ", account.getFamilyName());
            LOG.logMessageWithTag("Account Name: ", account.getAccount().name);
        }
    }

    /**
     * Focus is posted so that it runs after the code view has been laid out. The watcher is bound
     * to the login submit button in login mode and to the sign-up button in any other mode.
     */
    private void setupOtpWatcher() {
        if (otpView != null) {
            otpView.post(this::focusOtp);
            OTPChildEditText otpEditText = otpView.getOtpChildEditText();

            if (authMode.equalsIgnoreCase("login")) {

                otpView.setTextWatcher(otpEditText, loginSubmitButton);
            } else {
                otpView.setTextWatcher(otpEditText, signUpSubmitButton);
            }
        }

    }

    private void focusOtp() {
        otpView.setFocus(0);
    }

    /**
     * The dialog accepts exactly 6 characters, whereas the inline path accepts 6 or more. A valid
     * code registers with the confirm-password field; the dialog stays open until the reply
     * arrives or the user cancels.
     */
    private void verifyOtpAndRegister(OTPTextView otpView, Context con, View view) {
        if (otpView.getOtp().equalsIgnoreCase("") || otpView.getOtp().trim().length() != 6) {
            Toast.makeText(
                    con,
                    R.string.enter_otp, Toast.LENGTH_SHORT)
                    .show();
        } else {
            registerWithOTP(Objects.requireNonNull(emailEditText.getText()).toString().trim(), otpView.getOtp().trim().toString(), confirmPasswordEditText.getText().toString().trim());
        }

    }

    /**
     * Dismissing the dialog also stops the shared countdown, so a new code can be requested at
     * once.
     */
    private void cancelOtpDialog(Dialog dialog, View view) {
        dialog.dismiss();
        cancelResendCountdown();
    }

    /**
     * Forces register mode before resending. If isRegisterMode is still true, the successful reply
     * makes showOtpDialog dismiss this dialog and open a fresh one.
     */
    private void resendOtpFromDialog(OTPTextView otpView, View view) {
        otpView.setOTP("");
        authMode = "register";
        sendOtp(emailEditText.getText().toString().trim(), authMode);

    }


    /**
     * Builds the registration code dialog with the given button labels and a transparent window.
     * setCancelable(false) means only the cancel button closes it. Its countdown runs on the
     * dialog's own resend view but is stored in the same resendTimer field as the inline one.
     */
    public void showOtpDialog(Context con, int positiveBtnRes, int negativeBtnRes) {

        if (otpDialog != null && otpDialog.isShowing()) {
            otpDialog.dismiss();
        }
        Dialog dialog = new Dialog(con);
        otpDialog = dialog;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.register_otp_dialog_lay);

        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        OTPTextView otpView2 = dialog.findViewById(R.id.otp_view);
        ((TextView) dialog.findViewById(R.id.ok_two)).setText(positiveBtnRes);

        ((TextView) dialog.findViewById(R.id.cancel_two)).setText(negativeBtnRes);
        TextView resendOtpView = dialog.findViewById(R.id.resend_otp);


        otpView2.init();

        // The dialog's resend view is disabled until its 60-second countdown finishes.
        startResendCountdown(resendOtpView);
        dialog.findViewById(R.id.ok_two).setOnClickListener(v -> verifyOtpAndRegister(otpView2, con, v));

        dialog.findViewById(R.id.cancel_two).setOnClickListener(v -> cancelOtpDialog(dialog, v));

        dialog.findViewById(R.id.resend_otp).setOnClickListener(v -> resendOtpFromDialog(otpView2, v));


        dialog.setCancelable(false);

        dialog.show();
    }

    /**
     * Switches to login. It restores lastLoginEmail and shows the code panel only if the flag is
     * "true" and the password field is hidden; otherwise it shows the password field. It then
     * styles the two top buttons, hides the register pieces, re-binds the submit buttons and sets
     * authMode.
     */
    private void onLoginTabClick(View view) {
        otpView.setOTP("");
        cancelResendCountdown();
        if (lastLoginEmail != null && !lastLoginEmail.equalsIgnoreCase("")) {
            emailEditText.setText(lastLoginEmail);
        }

        if (PreferenceConnector.getString2(context, otpVisiblePrefKey, "").equalsIgnoreCase("true") && passwordLayout.getVisibility() == View.GONE) {
            otpLayout.setVisibility(View.VISIBLE);
            otpLayout.setVisibility(View.VISIBLE);
            passwordLayout.setVisibility(View.GONE);
            loginPasswordTab.setVisibility(View.VISIBLE);
            loginOtpTab.setVisibility(View.GONE);
            registerPasswordLayout.setVisibility(View.GONE);
            forgotPasswordView.setVisibility(View.GONE);
            // Submit is enabled only for a code of exactly 6 characters. An empty or partly typed
            // code keeps it greyed until the code watcher reacts.
            if (otpView.getOtp().trim().equalsIgnoreCase("") || otpView.getOtp().toString().trim().length() != 6) {
                loginSubmitButton.setEnabled(false);
                loginSubmitButton.setBackgroundColor(getResources().getColor(R.color.login_screen_btn_color));
                loginSubmitButton.setTextColor(getResources().getColor(R.color.home_icon_color));

            } else {
                loginSubmitButton.setEnabled(true);
                loginSubmitButton.setBackgroundResource(R.drawable.login_btn_bg);
                loginSubmitButton.setTextColor(getResources().getColor(R.color.ubuy_black11));
            }
        } else {
            otpLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.VISIBLE);
            registerPasswordLayout.setVisibility(View.GONE);
            loginPasswordTab.setVisibility(View.GONE);
            loginOtpTab.setVisibility(View.VISIBLE);
            forgotPasswordView.setVisibility(View.VISIBLE);

            loginSubmitButton.setEnabled(true);
            loginSubmitButton.setBackgroundResource(R.drawable.login_btn_bg);
            loginSubmitButton.setTextColor(getResources().getColor(R.color.ubuy_black11));
        }

        loginButton.setBackgroundResource(R.drawable.login_register_btn_bg);
        createAccountButton.setBackgroundDrawable(getDrawable(R.drawable.login_register_btn_deactive_bg));
        loginButton.setTextColor(getResources().getColor(R.color.ubuy_black));
        createAccountButton.setTextColor(getResources().getColor(R.color.home_icon_color));
        signUpSubmitButton.setVisibility(View.GONE);
        loginSubmitButton.setVisibility(View.VISIBLE);
        confirmPasswordLayout.setVisibility(View.GONE);
        termsLayout.setVisibility(View.GONE);
        loginWithText.setText("-" + getResources().getString(R.string.or_login_with) + "-");
        updateButtonListeners();
        authMode = "login";

    }

    /**
     * Switches to register. It restores lastRegisterEmail, shows both password fields and the
     * terms row, and hides the code panel. Because the register password field is now visible,
     * updateButtonListeners binds the password handlers.
     */
    private void onRegisterTabClick(View view) {
        isRegisterMode = true;
        cancelResendCountdown();

        if (lastRegisterEmail != null && !lastRegisterEmail.equalsIgnoreCase("")) {
            emailEditText.setText(lastRegisterEmail);
        }
        createAccountButton.setBackgroundResource(R.drawable.login_register_btn_bg);
        loginButton.setBackgroundDrawable(getDrawable(R.drawable.login_register_btn_deactive_bg));
        createAccountButton.setTextColor(getResources().getColor(R.color.ubuy_black));
        loginButton.setTextColor(getResources().getColor(R.color.home_icon_color));
        loginSubmitButton.setVisibility(View.GONE);
        signUpSubmitButton.setVisibility(View.VISIBLE);
        passwordLayout.setVisibility(View.GONE);
        registerPasswordLayout.setVisibility(View.VISIBLE);
        confirmPasswordLayout.setVisibility(View.VISIBLE);
        loginOtpTab.setVisibility(View.VISIBLE);
        loginPasswordTab.setVisibility(View.GONE);
        forgotPasswordView.setVisibility(View.GONE);
        otpLayout.setVisibility(View.GONE);
        termsLayout.setVisibility(View.VISIBLE);
        updateButtonListeners();
        signUpSubmitButton.setEnabled(true);
        signUpSubmitButton.setBackgroundResource(R.drawable.login_btn_bg);
        signUpSubmitButton.setTextColor(getResources().getColor(R.color.ubuy_black11));
        loginWithText.setText("-" + getResources().getString(R.string.or_signup_with) + "-");
        authMode = "register";


    }

    /**
     * Starts a 60-second countdown that ticks every second. Each tick shows "Resend / N"
     * underlined, where N is (ms left / 1000) % 60; for example 42,700 ms left shows 42. The view
     * is disabled right after start and turned back on in onFinish, which also clears resendTimer.
     */
    private void startResendCountdown(TextView resendText) {
        final long timerDuration = 60000;
        resendTimer = new CountDownTimer(timerDuration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = (millisUntilFinished / 1000) % 60;
                String resendString = getString(R.string.resend) + " / " + (int) seconds;

                SpannableString spannableString = new SpannableString(resendString);
                spannableString.setSpan(new UnderlineSpan(), 0, resendString.length(), 0);
                resendText.setText(spannableString);
            }

            @Override
            public void onFinish() {
                // Update the resend text
                String finishedResendString = getString(R.string.resend);
                SpannableString finishedSpannableString = new SpannableString(finishedResendString);
                finishedSpannableString.setSpan(new UnderlineSpan(), 0, finishedResendString.length(), 0);
                resendText.setText(finishedSpannableString);
                resendTimer = null;

                resendText.setEnabled(true);
            }
        }.start();

        resendText.setEnabled(false);
    }

    /**
     * Does something only while a countdown is active. It then restores the plain underlined text
     * on the activity's resend view and enables it.
     */
    private void cancelResendCountdown() {
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;

            // Reset the resend text and enable it
            String finishedResendString = getString(R.string.resend);
            SpannableString finishedSpannableString = new SpannableString(finishedResendString);
            finishedSpannableString.setSpan(new UnderlineSpan(), 0, finishedResendString.length(), 0);
            resendOtpView.setText(finishedSpannableString);
            resendOtpView.setEnabled(true);
        }
    }

    private void updateButtonListeners() {
        // The handlers follow visibility, so every mode switch must call this after changing the
        // layouts. With the register password visible both buttons take the password handlers, and
        // with both password layouts hidden they take the code handlers.
        if (passwordLayout.getVisibility() == View.VISIBLE || registerPasswordLayout.getVisibility() == View.VISIBLE) {
            loginSubmitButton.setOnClickListener(v -> onLoginWithPasswordClick(v));
            signUpSubmitButton.setOnClickListener(v -> onRegisterWithPasswordClick(v));
        } else {
            loginSubmitButton.setOnClickListener(v -> onLoginWithOtpClick(v));
            signUpSubmitButton.setOnClickListener(v -> onRegisterWithOtpClick(v));
        }
    }

    /**
     * The four click handlers below only choose the action name for validateAndSubmit.
     */
    private void onLoginWithPasswordClick(View v) {
        validateAndSubmit("LoginWithPass");
    }

    private void onRegisterWithPasswordClick(View v) {
        validateAndSubmit("RegisterUserPass");
    }

    private void onLoginWithOtpClick(View v) {
        validateAndSubmit("LoginWithOtp");
    }

    private void onRegisterWithOtpClick(View v) {
        validateAndSubmit("RegisterUserOtp");
    }

}
