/*
 * Drives one sign-in and sign-up screen for email with a password, email with a one-time code,
 * Google and Facebook. Button taps reach submitForm through updateSubmitListeners. submitForm
 * validates the fields and calls one request builder. Each builder passes a JSON payload through
 * NativeUtils.getData to an AppViewModel call, then collects that view model's response flow in
 * lifecycleScope and hands non-null values to a result handler. The tabs, the password and code
 * views and the resend countdown share loginMode, isOtpLogin, resendTimer and the
 * otpVisiblePrefKey preference. Two-factor logins go through twoStepOtpSheet and return through
 * handleLoginStatus.
 */
package com.telsavio.screen.login

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.credentials.Credential
import androidx.credentials.CredentialManager
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialException
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.app.mazade.ubuy.BaseActivity
import com.app.mazade.ubuy.WebDetailViewRegister
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.events.UbAnalyticsEvent
import com.app.mazade.ubuy.gcm.GCM
import com.app.mazade.ubuy.modul.GoogleOneTapSignInModel
import com.app.mazade.ubuy.utils.AuthOnClickWrapper
import com.app.mazade.ubuy.utils.ExceptionUtils
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.MobileServices
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PackageUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.StaticUrlUtils
import com.app.mazade.ubuy.utils.Utils
import com.app.mazade.ubuy.widget.TransparentProgressDialog
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.google.android.gms.auth.api.identity.SignInCredential
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.firebase.analytics.FirebaseAnalytics
import com.otpview.OTPTextView
import com.telsavio.R
import com.telsavio.api.model.newlogin.NewLoginData
import com.telsavio.api.model.newlogin.SentOtpData
import com.telsavio.api.viewmodel.AppViewModel
import com.telsavio.compos.MainActivity
import com.telsavio.databinding.ActivityNewLoginBinding
import com.telsavio.screen.compose.forgotpassword.ForgotPasswordComposeActivity
import com.telsavio.screen.forgotpassword.ForgotPasswordActivity
import com.telsavio.util.DrawerConfig
import com.telsavio.util.ToolbarConfig
import com.telsavio.util.ToolbarHandler
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import java.util.concurrent.Executors

/**
 * Hilt supplies dependencies through the generated base class. Several public methods, such as
 * onSentOtpResponse, onLoginResponse, handleLoginStatus and the two-factor verify calls, are never
 * called inside this class and are its entry points for response handling.
 */
@AndroidEntryPoint
class NewLoginActivity : Hilt_NewLoginActivity() {

    /**
     * One sheet instance lives as long as the activity. onLoginResponse reconfigures it before
     * each show, and handleLoginStatus dismisses that same instance.
     */
    val twoStepOtpSheet = TwoStepOtpVerifyBottomSheet()
    private val logTag = NewLoginActivity::class.java.name
    /**
     * This request code is used both by startActivityForResult in the Google button listener and
     * by the check in onActivityResult. The one-tap model's own result handling runs before that
     * check.
     */
    private val googleSignInRequestCode = 9001
    lateinit var activityContext: Context
    /** The base activity's context, which BaseActivity.onCreate sets before anything here runs. */
    val context: Context? get() = appContext
    /**
     * The preference behind this key holds the strings "true" or "false". onCreate resets it to
     * "false", and the login tab restores the code layout only while it reads "true".
     */
    private var otpVisiblePrefKey = "isOtpVisible"
    /**
     * Holds either "login" or "register". It decides which submit button the code watcher is tied
     * to, the type sent by sendOtp and which branch onSentOtpResponse takes.
     */
    var loginMode = "login"

    lateinit var binding: ActivityNewLoginBinding
    lateinit var viewModel: AppViewModel
    lateinit var drawerConfig: DrawerConfig
    private lateinit var navigationSetup: DrawerConfig.DrawerNavigationSetup
    /**
     * Registered in onCreate and handed to DrawerConfig, so it must exist before
     * setupToolbarAndDrawer runs.
     */
    lateinit var loginLauncher: ActivityResultLauncher<Intent>
    lateinit var transparentProgressLoader: TransparentProgressDialog

    private var facebookLoginButton: LoginButton? = null
    /**
     * These emails are remembered after a code is sent in each mode. When the user switches tabs,
     * etEmail is refilled with the address used in that mode.
     */
    private var registerEmail: String? = null
    var loginEmail: String? = null
    /**
     * Non-null only while a countdown runs. onFinish and stopResendTimer both reset it to null,
     * and that is how stopResendTimer knows whether there is anything to stop.
     */
    private var resendTimer: CountDownTimer? = null
    /**
     * Requires at least one letter, at least one digit and six or more characters, all drawn from
     * letters, digits and the listed symbols. For example, "abc123" matches, "abcdef" fails for
     * lack of a digit and "ab1" fails on length.
     */
    private val passwordPattern = "^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d$@$!%*#?&_]{6,}$"
    /**
     * Null until a tab or link sets it: createAcc and loginPassword set it to true, and loginOtp
     * sets it to false. onSentOtpResponse reads it only in register mode, where createAcc has
     * already set it, so the non-null assertion there holds.
     */
    private var isOtpLogin: Boolean? = null
    /**
     * Set once setupDrawer has run. The loginLauncher callback checks it because drawerConfig is
     * lateinit, and the launcher is registered before the drawer exists.
     */
    private var drawerReady = false

    private var callbackManager: CallbackManager? = null
    private var googleSignInClient: GoogleSignInClient? = null
    private var googleSignInOption: GetSignInWithGoogleOption? = null

    /**
     * Reads binding, viewModel, loginLauncher and transparentProgressLoader, so onCreate calls it
     * only after all four are set. The drawer is set up and drawerReady is raised before the
     * toolbar helper receives the drawer and builds the toolbar.
     */
    private fun setupToolbarAndDrawer() {
        val toolbarConfig = ToolbarConfig(
            showBack = false,
            showTitle = false,
            showMenu = true,
            showCart = true,
            title = ""
        )
        binding.toolbar.root.setBackgroundColor(
            ContextCompat.getColor(context!!, R.color.ubuy_white)
        )
        val toolbarHelper = ToolbarHandler.create(this, binding.toolbar, toolbarConfig)
        binding.toolbar.logoImg.isVisible = false

        // Gathers every drawer view from the nested bindings into one holder, so DrawerConfig
        // receives them as a single object.
        navigationSetup = DrawerConfig.DrawerNavigationSetup(
            navDrawerView = binding.navItem,
            closeButton = binding.navDrawer.closeDrawer,
            languageButton = binding.navDrawer.layoutLanguage,
            languageText = binding.navDrawer.txtViewLanguage,
            txtViewCountry = binding.navDrawer.navView.txtViewCountry,
            userDetailText = binding.navDrawer.navView.txtView,
            subtxtView = binding.navDrawer.navView.subtxtView,
            verified = binding.navDrawer.navView.verified,
            userImg = binding.navDrawer.navView.flag,
            membershipBadge = binding.navDrawer.navView.membershipBadge,
            imageViewFlag = binding.navDrawer.navView.imageViewFlag,
            viewCartItems = binding.navDrawer.navView.imageSlider.viewCartItems,
            cartItemsLay = binding.navDrawer.navView.imageSlider.cartItemsLay,
            textTotalAmount = binding.navDrawer.navView.imageSlider.textTotalAmount,
            shippingLay = binding.navDrawer.navView.imageSlider.shippingLay,
            discountCurrency = binding.navDrawer.navView.imageSlider.discountCurrency,
            shippingMessage = binding.navDrawer.navView.imageSlider.shippingMessage,
            navHeader = binding.navDrawer.navView.navHeader,
            countryView = binding.navDrawer.navView.layoutLanguage,
            imageSlider = binding.navDrawer.navView.imageSlider.slider,
            recyclerView = binding.navDrawer.navView.listviewdrawer,
            nestedView = binding.navDrawer.navView.nestedView,
            themeLayout = binding.navDrawer.navView.themeLayout,
            bottomDes = binding.navDrawer.navView.bottomDes
        )

        drawerConfig = DrawerConfig(
            context!!,
            this,
            binding.main,
            navigationSetup,
            0,
            loginLauncher
        )
        drawerConfig.setupDrawer(context!!, viewModel, this, transparentProgressLoader)
        drawerReady = true
        toolbarHelper.setDrawerConfig(drawerConfig)
        toolbarHelper.setupToolbar()
    }

    /**
     * Wires the two tabs. Each tab listener rebuilds the whole view state rather than toggling it,
     * so either can run from any prior state. Both end by calling updateSubmitListeners, so the
     * submit buttons match the password views just shown or hidden.
     */
    fun setupViews() {
        binding.layOtp.isGone = true
        // When the screen is opened with isFromLogin, the explore link is hidden; otherwise the
        // toolbar is hidden.
        if (intent.getBooleanExtra("isFromLogin", false)) {
            findViewById<View>(R.id.explore).isGone = true
        } else {
            binding.toolbar.root.isGone = true
        }
        // Each field hint gets a trailing asterisk to mark it as required.
        binding.layoutEmail.hint = "${resources.getString(R.string.email_address)}" + "*"
        binding.layPassword.hint = "${resources.getString(R.string.password)}" + "*"
        binding.layConfmPassword.hint = "${resources.getString(R.string.confirm_password)}" + "*"
        binding.layPasswordRegister.hint = "${resources.getString(R.string.password)}" + "*"
        // Login tab. It clears any typed code and stops the countdown before rebuilding the view,
        // so a half-entered code never carries over between tabs.
        binding.loginUser.setOnClickListener {
            binding.otpView.setOTP("")
            stopResendTimer()
            loginEmail?.let { email ->
                if (email != "") binding.etEmail.setText(loginEmail)
            }
            // The code layout comes back only when a code was sent in login mode (the preference
            // reads "true") and the password layout is already hidden. In every other case the
            // password form and the code link are shown.
            if (PreferenceConnector.getString2(context, otpVisiblePrefKey, "") == "true" &&
                binding.layPassword.isGone
            ) {
                binding.layOtp.isVisible = true
                binding.passwordView.isGone = true
                binding.loginPassword.isVisible = true
                binding.loginOtp.isGone = true
                binding.registerPasswordView.isGone = true
                binding.forgetPassword.isGone = true
                // Login is enabled only for exactly six trimmed characters. For example, "123456"
                // enables the button, while "" or "12345" leaves it disabled and grey.
                if (!binding.otpView.getOtp()!!.trim().toString().equals("", ignoreCase = true) &&
                    binding.otpView.getOtp().toString().trim().length == 6
                ) {
                    binding.loginIn.isEnabled = true
                    binding.loginIn.setBackgroundResource(R.drawable.login_btn_bg)
                    binding.loginIn.backgroundTintList =
                        ContextCompat.getColorStateList(context!!, R.color.app_color)
                } else {
                    binding.loginIn.isEnabled = false
                    binding.loginIn.setBackgroundResource(R.drawable.login_btn_bg)
                    binding.loginIn.backgroundTintList =
                        ContextCompat.getColorStateList(context!!, R.color.login_screen_btn_color)
                }
            } else {
                binding.layOtp.isGone = true
                binding.passwordView.isVisible = true
                binding.registerPasswordView.isGone = true
                binding.loginPassword.isGone = true
                binding.loginOtp.isVisible = true
                binding.forgetPassword.isVisible = true
                binding.loginIn.isEnabled = true
                binding.loginIn.setBackgroundResource(R.drawable.login_btn_bg)
                binding.loginIn.backgroundTintList =
                    ContextCompat.getColorStateList(context!!, R.color.app_color)
                binding.loginIn.setTextColor(
                    ContextCompat.getColor(context!!, R.color.ubuy_white)
                )
            }
            binding.loginUser.backgroundTintList =
                ContextCompat.getColorStateList(context!!, R.color.white)
            binding.loginUser.elevation =
                context!!.resources.getDimension(R.dimen._5sdp)
            binding.loginUser.translationZ =
                context!!.resources.getDimension(R.dimen._5sdp)
            binding.createAcc.elevation = 0f
            binding.createAcc.translationZ = 0f
            binding.loginUser.setBackgroundResource(R.drawable.login_sign_tab_bg)
            binding.createAcc.setBackgroundDrawable(getDrawable(R.color.transparent))
            binding.loginUser.setTextColor(ContextCompat.getColor(context!!, R.color.black))
            binding.createAcc.setTextColor(
                ContextCompat.getColor(context!!, R.color.ubuy_black)
            )
            binding.signUp.isGone = true
            binding.loginIn.isVisible = true
            binding.confirmPasswordView.isGone = true
            binding.layTermcondition.isGone = true
            binding.tvLoginWith.text = "${resources.getString(R.string.or_login_with)}"
            updateSubmitListeners()
            loginMode = "login"
        }
        // Register tab. It sets isOtpLogin to true, so a code sent from the password form later
        // opens the dialog in onSentOtpResponse. It also shows the password, confirm and terms
        // views and enables Sign Up.
        binding.createAcc.setOnClickListener {
            isOtpLogin = true
            stopResendTimer()
            registerEmail?.let { email ->
                if (!email.equals("", ignoreCase = true)) {
                    binding.etEmail.setText(registerEmail)
                }
            }
            binding.createAcc.backgroundTintList =
                ContextCompat.getColorStateList(context!!, R.color.white)
            binding.createAcc.setBackgroundResource(R.drawable.login_sign_tab_bg)
            binding.loginUser.setBackgroundDrawable(getDrawable(R.color.transparent))
            binding.createAcc.setTextColor(ContextCompat.getColor(context!!, R.color.black))
            binding.loginUser.setTextColor(
                ContextCompat.getColor(context!!, R.color.ubuy_black)
            )
            binding.createAcc.elevation =
                context!!.resources.getDimension(R.dimen._5sdp)
            binding.createAcc.translationZ =
                context!!.resources.getDimension(R.dimen._5sdp)
            binding.loginUser.elevation = 0f
            binding.loginUser.translationZ = 0f
            binding.loginIn.isGone = true
            binding.signUp.isVisible = true
            binding.passwordView.isGone = true
            binding.registerPasswordView.isVisible = true
            binding.confirmPasswordView.isVisible = true
            binding.loginOtp.isVisible = true
            binding.loginPassword.isGone = true
            binding.forgetPassword.isGone = true
            binding.layOtp.isGone = true
            binding.layTermcondition.isVisible = true
            updateSubmitListeners()
            binding.loginIn.isEnabled = true
            binding.loginIn.setBackgroundResource(R.drawable.login_btn_bg)
            binding.loginIn.setTextColor(
                ContextCompat.getColor(context!!, R.color.ubuy_white)
            )
            binding.loginIn.backgroundTintList =
                ContextCompat.getColorStateList(context!!, R.color.app_color)
            binding.signUp.isEnabled = true
            binding.signUp.setTextColor(
                ContextCompat.getColor(activityContext, R.color.ubuy_white)
            )
            binding.signUp.setBackgroundResource(R.drawable.login_btn_bg)
            binding.signUp.backgroundTintList =
                ContextCompat.getColorStateList(context!!, R.color.app_color)
            binding.tvLoginWith.text = "${resources.getString(R.string.or_signup_with)}"
            // Set last, so the register-mode branches in setupOtpView, sendOtp and
            // onSentOtpResponse see the new mode.
            loginMode = "register"
        }
        // Opening the screen with the createAcc extra runs the register listener immediately. The
        // screen then starts on that tab, on top of the login state set above.
        if (intent.getBooleanExtra("createAcc", false)) binding.createAcc.performClick()
    }

    /**
     * Acts only while a countdown runs. It cancels the countdown, clears the field and restores
     * the plain underlined label on the main resend view, then re-enables that view.
     */
    private fun stopResendTimer() {
        if (resendTimer != null) {
            resendTimer!!.cancel()
            resendTimer = null
            val string = getString(R.string.resend)
            val spannableString = SpannableString(string)
            spannableString.setSpan(UnderlineSpan(), 0, string.length, 0)
            binding.resendOtp.text = spannableString
            binding.resendOtp.isEnabled = true
        }
    }

    /**
     * Chooses the action behind both submit buttons from the views currently visible. With neither
     * password view shown, the buttons submit codes; otherwise they submit passwords. Callers run
     * it after each visibility change, or a button would keep its previous action.
     */
    fun updateSubmitListeners() {
        if (binding.passwordView.visibility != View.VISIBLE &&
            binding.registerPasswordView.visibility != View.VISIBLE
        ) {
            binding.loginIn.setOnClickListener { submitForm("LoginWithOtp") }
            binding.signUp.setOnClickListener { submitForm("RegisterUserOtp") }
            return
        }
        binding.loginIn.setOnClickListener { submitForm("LoginWithPass") }
        binding.signUp.setOnClickListener { submitForm("RegisterUserPass") }
    }

    /**
     * Clears all four field errors, then validates in order and stops at the first failure,
     * writing one error message. Only when every check passes does it call one request method.
     * Action names are matched ignoring case.
     */
    fun submitForm(action: String) {
        // The trimmed code is read once up front and shared by both code actions.
        val trim = binding.otpView.getOtp()!!.trim().toString()
        binding.layoutEmail.error = null
        binding.layPassword.error = null
        binding.layPasswordRegister.error = null
        binding.layConfmPassword.error = null
        // SentOtp validates only the email. It then disables and greys out both submit buttons and
        // requests a code for the current loginMode.
        if (action.equals("SentOtp", ignoreCase = true)) {
            if (getEditTextValue(R.id.et_email) == "") {
                binding.layoutEmail.error = getString(R.string.please_enter_email)
            } else if (!Utils.isValidEmail(getEditTextValue(R.id.et_email))) {
                binding.layoutEmail.error = getString(R.string.please_enter_vemail)
            } else {
                updateSubmitListeners()
                binding.loginIn.isEnabled = false
                binding.signUp.isEnabled = false
                binding.loginIn.setBackgroundResource(R.drawable.login_btn_bg)
                binding.loginIn.backgroundTintList =
                    ContextCompat.getColorStateList(context!!, R.color.login_screen_btn_color)
                binding.signUp.setBackgroundResource(R.drawable.login_btn_bg)
                binding.signUp.backgroundTintList =
                    ContextCompat.getColorStateList(context!!, R.color.login_screen_btn_color)
                binding.loginIn.setTextColor(
                    ContextCompat.getColor(activityContext, R.color.home_icon_color)
                )
                binding.signUp.setTextColor(
                    ContextCompat.getColor(activityContext, R.color.home_icon_color)
                )
                sendOtp(binding.etEmail.text.toString().trim(), loginMode)
            }
        } else if (action.equals("LoginWithOtp", ignoreCase = true)) {
            if (getEditTextValue(R.id.et_email) == "") {
                binding.layoutEmail.error =
                    getString(R.string.please_enter_email)
            } else if (!Utils.isValidEmail(getEditTextValue(R.id.et_email))) {
                binding.layoutEmail.error = getString(R.string.please_enter_vemail)
            } else if (trim.length == 0) {
                // An empty code, or one shorter than six characters in the next branch, leaves
                // Login disabled and grey without showing a field error. For example, "1234" falls
                // into the short branch.
                binding.loginIn.isEnabled = false
                binding.loginIn.setBackgroundResource(R.drawable.login_btn_bg)
                binding.loginIn.backgroundTintList =
                    ContextCompat.getColorStateList(context!!, R.color.login_screen_btn_color)
                binding.loginIn.setTextColor(
                    ContextCompat.getColor(activityContext, R.color.home_icon_color)
                )
            } else if (trim.length < 6) {
                binding.loginIn.isEnabled = false
                binding.loginIn.setBackgroundResource(R.drawable.login_btn_bg)
                binding.loginIn.backgroundTintList =
                    ContextCompat.getColorStateList(context!!, R.color.login_screen_btn_color)
                binding.loginIn.setTextColor(
                    ContextCompat.getColor(activityContext, R.color.home_icon_color)
                )
            } else {
                // Any code of six or more characters reaches loginWithOtp.
                binding.loginIn.isEnabled = true
                loginWithOtp(
                    binding.etEmail.text!!.toString().trim(),
                    binding.otpView.getOtp().toString().trim()
                )
            }
        } else if (action.equals("LoginWithPass", ignoreCase = true)) {
            // Login checks only that the password has at least six characters, not the
            // registration pattern. For example, "abcdef" passes here.
            if (getEditTextValue(R.id.et_email).length == 0) {
                binding.layoutEmail.error =
                    getString(R.string.please_enter_email)
            } else if (!Utils.isValidEmail(getEditTextValue(R.id.et_email))) {
                binding.layoutEmail.error = getString(R.string.please_enter_vemail)
            } else if (getEditTextValue(R.id.et_password).length == 0) {
                binding.layPassword.error =
                    getString(R.string.please_enter_password)
            } else if (getEditTextValue(R.id.et_password).length < 6) {
                binding.layPassword.error =
                    getString(R.string.please_enter_password_validation)
            } else {
                loginWithPassword(
                    binding.etEmail.text.toString().trim(),
                    binding.etPassword.text.toString().trim()
                )
            }
        } else if (action.equals("RegisterUserOtp", ignoreCase = true)) {
            if (getEditTextValue(R.id.et_email) == "") {
                binding.layoutEmail.error = getString(R.string.please_enter_email)
            } else if (!Utils.isValidEmail(getEditTextValue(R.id.et_email))) {
                binding.layoutEmail.error = getString(R.string.please_enter_vemail)
            } else if (trim.length == 0) {
                // Same empty and short code rules as login, applied to the Sign Up button instead.
                binding.signUp.isEnabled = false
                binding.signUp.setBackgroundResource(R.drawable.login_btn_bg)
                binding.signUp.backgroundTintList =
                    ContextCompat.getColorStateList(context!!, R.color.login_screen_btn_color)
                binding.signUp.setTextColor(
                    ContextCompat.getColor(activityContext, R.color.home_icon_color)
                )
            } else if (trim.length < 6) {
                binding.signUp.isEnabled = false
                binding.signUp.setBackgroundResource(R.drawable.login_btn_bg)
                binding.signUp.backgroundTintList =
                    ContextCompat.getColorStateList(context!!, R.color.login_screen_btn_color)
                binding.signUp.setTextColor(
                    ContextCompat.getColor(activityContext, R.color.home_icon_color)
                )
            } else {
                binding.signUp.isEnabled = true
                // The confirm-password field is sent as the account password together with the
                // code.
                registerWithOtp(
                    binding.etEmail.text!!.toString().trim(),
                    binding.otpView.getOtp().toString().trim(),
                    binding.etConfmPassword.text.toString().trim()
                )
            }
        } else if (action.equals("RegisterUserPass", ignoreCase = true)) {
            if (getEditTextValue(R.id.et_email) == "") {
                binding.layoutEmail.error =
                    getString(R.string.please_enter_email)
            } else if (!Utils.isValidEmail(getEditTextValue(R.id.et_email))) {
                binding.layoutEmail.error = getString(R.string.please_enter_vemail)
            } else {
                // A registration password must be non-empty, match passwordPattern after trimming
                // and equal the confirm field before a code is requested. For example, "abc123"
                // confirmed as "abc123" sends the code, while a confirm of "abc124" shows the
                // mismatch error.
                if (getEditTextValue(R.id.et_password_register) != "") {
                    val trim2 = getEditTextValue(R.id.et_password_register).trim()
                    if (Regex(passwordPattern).matches(trim2)) {
                        if (getEditTextValue(R.id.et_confm_password) == "") {
                            binding.layConfmPassword.error =
                                getString(R.string.enter_confirm_password)
                        } else if (getEditTextValue(R.id.et_confm_password) !=
                            getEditTextValue(R.id.et_password_register).trim()
                        ) {
                            binding.layConfmPassword.error =
                                getString(R.string.password_not_match)
                        } else {
                            sendOtp(
                                binding.etEmail.text.toString().trim(),
                                loginMode
                            )
                        }
                    } else {
                        binding.layPasswordRegister.error =
                            getString(R.string.please_enter_password_validation)
                    }
                } else {
                    binding.layPasswordRegister.error =
                        getString(R.string.please_enter_password)
                }
            }
        }
        // After every attempt, whether it passed or failed, each field gets a watcher that clears
        // its error as the user types. The code view is then refocused and tied to the current
        // mode's button.
        addTextWatcher(binding.etEmail)
        addTextWatcher(binding.etPassword)
        addTextWatcher(binding.etPasswordRegister)
        addTextWatcher(binding.etConfmPassword)
        setupOtpView()
    }

    /**
     * Starts a 60-second countdown with one-second ticks on the given view and keeps it in
     * resendTimer. The view stays disabled until onFinish or stopResendTimer re-enables it.
     */
    private fun setResendTimer(resendView: TextView) {
        resendTimer = object : CountDownTimer(60000L, 1000L) {
            override fun onFinish() {
                val string = this@NewLoginActivity.getString(R.string.resend)
                val spannableString = SpannableString(string)
                spannableString.setSpan(UnderlineSpan(), 0, string.length, 0)
                resendView.text = spannableString
                // Clearing the field here tells stopResendTimer that nothing is running any more.
                resendTimer = null
                resendView.isEnabled = true
            }

            override fun onTick(millisUntilFinished: Long) {
                // Shows whole seconds left. For example, 45300 ms gives 45 and 999 ms gives 0, and
                // the modulo keeps the value below 60.
                val seconds = ((millisUntilFinished / 1000) % 60).toInt()
                val label = this@NewLoginActivity.getString(R.string.resend) + " / " + seconds
                val spannableString = SpannableString(label)
                spannableString.setSpan(UnderlineSpan(), 0, label.length, 0)
                resendView.text = spannableString
            }
        }.start()
        resendView.isEnabled = false
    }

    /**
     * Runs only while no user is signed in. It signs out of Google one-tap and, when Facebook is
     * enabled, out of Facebook. onLoginResponse installs it as the two-factor sheet's dismiss
     * callback.
     */
    private fun clearSocialSessions() {
        if (!PreferenceConnector.isLoggedIn(context)) {
            oneTapModel!!.signOut()
            if (PackageUtils.isFacebookEnabled()) LoginManager.getInstance().logOut()
        }
    }

    private fun focusOtpField() = binding.otpView.setFocus(0)

    /**
     * Focus is posted so it runs after the view is laid out. The code watcher is attached to Login
     * in login mode and to Sign Up otherwise, tying it to the button of the active tab.
     */
    fun setupOtpView() {
        if (binding.otpView != null) {
            binding.otpView.post(Runnable {
                focusOtpField()
            })
            if (loginMode.equals("login", ignoreCase = true)) {
                binding.otpView.setTextWatcher(binding.otpView.getOtpChildEditText()!!,
                    binding.loginIn)
            } else {
                binding.otpView.setTextWatcher(binding.otpView.getOtpChildEditText()!!,
                    binding.signUp)
            }
        }
    }

    /**
     * Installs the listeners that do not depend on which tab is active.
     */
    fun setupClickListeners() {
        // Opens the Compose or the view-based reset screen, depending on Utils.isComposeVersion.
        binding.forgetPassword.setOnClickListener {
            startActivity(
                if (com.telsavio.util.Utils.isComposeVersion(activityContext))
                    Intent(activityContext, ForgotPasswordComposeActivity::class.java)
                else Intent(activityContext, ForgotPasswordActivity::class.java)
            )
        }
        // Logs a skip_login event with country and language to Firebase and to UbAnalyticsEvent,
        // where a failure is only printed. It then opens the Compose or view-based main screen;
        // startActivity alone leaves this activity on the back stack.
        binding.explore.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("country",
                PreferenceConnector.getCountry(activityContext))
            bundle.putString("language",
                PreferenceConnector.getString2(activityContext, "userLanguage", "en"))
            FirebaseAnalytics.getInstance(activityContext).logEvent("skip_login", bundle)
            try {
                val jSONObject = JSONObject()
                jSONObject.put("country",
                    PreferenceConnector.getCountry(activityContext))
                jSONObject.put("language",
                    PreferenceConnector.getString2(activityContext, "userLanguage", "en"))
                UbAnalyticsEvent.sendAnalyticsEvent(activityContext, "analytics_click_action", "skip_login", jSONObject)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            startActivity(
                if (com.telsavio.util.Utils.isComposeVersion(activityContext))
                    Intent(activityContext, MainActivity::class.java)
                else Intent(activityContext, com.app.mazade.ubuy.MainActivity::class.java)
            )
        }
        // On API 29 and below it uses GoogleSignInClient, which onCreate builds only in that
        // range; it signs out first so a previous account is not picked silently. Newer versions
        // use Credential Manager instead.
        binding.googleLogin.setOnClickListener {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                googleSignInClient!!.signOut()
                startActivityForResult(googleSignInClient!!.signInIntent, googleSignInRequestCode)
            } else {
                startCredentialGoogleSignIn()
            }
        }
        // The SDK button created in onCreate is clicked programmatically, so the callback
        // registered on it receives the Facebook outcome.
        binding.facebookLogin.setOnClickListener { facebookLoginButton!!.performClick() }
        // Switches from code entry back to password entry. It clears the code, stops the countdown
        // and stores "false", so the login tab will not restore the code view.
        binding.loginPassword.setOnClickListener {
            isOtpLogin = true
            stopResendTimer()
            binding.otpView.setOTP("")
            PreferenceConnector.setString(this@NewLoginActivity, otpVisiblePrefKey, "false")
            binding.loginOtp.isVisible = true
            binding.loginPassword.isGone = true
            binding.layOtp.isGone = true
            // In register mode it restores the password and confirm fields and enables Sign Up. In
            // any other mode it shows the login password form with the forgotten-password link.
            if (!loginMode.equals("", ignoreCase = true) && loginMode.equals("register", ignoreCase = true)) {
                binding.confirmPasswordView.isVisible = true
                binding.registerPasswordView.isVisible = true
                binding.passwordView.isGone = true
                binding.signUp.isEnabled = true
                binding.signUp.setBackgroundResource(R.drawable.login_btn_bg)
                binding.signUp.setTextColor(
                    ContextCompat.getColor(activityContext, R.color.ubuy_white)
                )
                binding.signUp.backgroundTintList =
                    ContextCompat.getColorStateList(context!!, R.color.app_color)
                binding.forgetPassword.isGone = true
            } else {
                stopResendTimer()
                binding.confirmPasswordView.isGone = true
                binding.registerPasswordView.isGone = true
                binding.passwordView.isVisible = true
                binding.loginIn.isEnabled = true
                binding.loginIn.setBackgroundResource(R.drawable.login_btn_bg)
                binding.loginIn.setTextColor(
                    ContextCompat.getColor(activityContext, R.color.ubuy_white)
                )
                binding.forgetPassword.isVisible = true
                binding.loginIn.backgroundTintList =
                    ContextCompat.getColorStateList(context!!, R.color.app_color)
            }
            updateSubmitListeners()
        }
        // Code link. Setting isOtpLogin to false means a register-mode code opens inline in
        // onSentOtpResponse instead of in the dialog. The request goes through the SentOtp
        // validation.
        binding.loginOtp.setOnClickListener {
            isOtpLogin = false
            binding.otpView.setOTP("")
            submitForm("SentOtp")
        }
        // Resend goes through the same SentOtp path, so it also needs a valid email.
        binding.resendOtp.setOnClickListener {
            binding.otpView.setOTP("")
            submitForm("SentOtp")
        }
    }

    /**
     * Each watcher clears only the error of the layout that matches the edited field's id.
     */
    fun addTextWatcher(et: EditText) {
        et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                when (et.id) {
                    R.id.et_email -> binding.layoutEmail.error = null
                    R.id.et_password -> binding.layPassword.error = null
                    R.id.et_confm_password -> binding.layConfmPassword.error = null
                    R.id.et_password_register -> binding.layPasswordRegister.error = null
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * Builds "prefix linkText" in which only the link text is clickable and tinted. A tap opens
     * WebDetailViewRegister with this activity's extras plus the terms URL for the stored store
     * id.
     */
    fun setupTermsText() {
        val prefix = activityContext.resources.getString(R.string.term_conditions_new)
        val linkText = activityContext.resources.getString(R.string.terms_condition)
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(prefix)
        spannableStringBuilder.append(" ")
        spannableStringBuilder.append(linkText)
        val termsSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                val intent = Intent(
                    this@NewLoginActivity.activityContext, WebDetailViewRegister::class.java
                )
                intent.putExtras(this@NewLoginActivity.intent)
                intent.putExtra(
                    "web.url",
                    StaticUrlUtils.getTermsUrl(
                        this@NewLoginActivity.activityContext,
                        PreferenceConnector.getString2(this@NewLoginActivity.activityContext,
                            "storeid", "1")
                    )
                )
                intent.putExtra("navigation.item.id", 5)
                this@NewLoginActivity.startActivity(intent)
            }
        }
        // The offset skips the prefix and the single space. With a 20-character prefix, for
        // example, the span covers index 21 to the end.
        val linkStart = prefix.length + 1
        val linkEnd = spannableStringBuilder.length
        spannableStringBuilder.setSpan(termsSpan, linkStart, linkEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context!!,
                    R.color.app_color
                )
            ), linkStart, linkEnd, 0
        )
        binding.termsChkboxText.setText(spannableStringBuilder)
        // LinkMovementMethod is what lets the ClickableSpan receive taps.
        binding.termsChkboxText.setMovementMethod(LinkMovementMethod.getInstance())
    }

    /**
     * Builds the Facebook login payload from the Graph profile, sends it and collects
     * facebookLoginResponse.
     */
    fun loginWithFacebook(profile: JSONObject) {
        // The Job holder is created first and filled once launch returns, so the handler can reach
        // the collecting job through it.
        val collectJob = Ref.ObjectRef<Job>()
        val request = JSONObject()
        request.put("store_id", PreferenceConnector.getString2(this, "storeid", "1"))
        request.put("username", profile.optString("name"))
        var pictureUrl: String?
        try {
            val picture = profile.getJSONObject("picture")
            pictureUrl = picture.getJSONObject("data").optString("url")
        } catch (e: Exception) {
            ExceptionUtils.logException(e)
            pictureUrl = null
        }
        request.put("customer_image", pictureUrl)
        request.put("email", profile.optString("email"))
        request.put("facebook_id", profile.optString("id"))
        request.put("gender", profile.optString("gender"))
        request.put("first_name", profile.optString("first_name"))
        request.put("last_name", profile.optString("last_name"))
        // optString gives "" for a missing name. A profile with only first_name "Ana", for
        // example, yields "Ana " in both name and fullname.
        request.put("name",
            profile.optString("first_name") + " " + profile.optString("last_name"))
        request.put("fullname",
            profile.optString("first_name") + " " + profile.optString("last_name"))
        request.put("token_id",
            GCM.getToken(context!!.applicationContext))
        request.put("token_type", "android")
        request.put("quote_id",
            PreferenceConnector.getQuoteId(activityContext))
        request.put("website_id",
            PreferenceConnector.getString2(activityContext, "website_id", ""))
        viewModel.loginWithFacebook(
            NativeUtils.getData(activityContext, request.toString(), 1)
        )
        LOG.logMessage("LoginCheckFacebookRequestData $request")
        // collectLatest cancels a running handler call when a newer non-null response arrives
        // before it finishes.
        collectJob.element = lifecycleScope.launch {
            viewModel.facebookLoginResponse.filterNotNull().collectLatest { handleUserLoginFacebookResult(collectJob, it) }
        }
    }

    /**
     * Writes the account fields to the debug log. A null account, as passed from the failure path,
     * logs nothing.
     */
    fun logGoogleAccount(account: GoogleSignInAccount?) {
        account?.let {
            LOG.debug("Name: ", account.displayName)
            LOG.debug("Email: ", account.email)
            LOG.debug("Given name: ", account.givenName)
            LOG.debug("ID: ", account.id)
            LOG.debug("Family Name: ", account.familyName)
            LOG.debug("Account Name: ", account.account!!.name)
        }
    }

    /**
     * getResult throws ApiException for a failed or cancelled sign-in. A non-null account goes to
     * loginWithGoogle without an ID-token credential.
     */
    fun handleGoogleSignInResult(task: Task<GoogleSignInAccount>) {
        try {
            val account = task.getResult(
                ApiException::class.java
            )
            if (account != null) loginWithGoogle(null, account)
        } catch (e: ApiException) {
            e.printStackTrace()
            Log.w(logTag, "signInResult:failed code=" + e.cause)
            logGoogleAccount(null)
        }
    }

    /**
     * Accepts up to three Google sources (Credential Manager, the legacy client or one-tap) and
     * builds a single payload from them. Any value that no source provides becomes an empty
     * string.
     */
    fun loginWithGoogle(
        googleIdTokenCredential: GoogleIdTokenCredential?,
        googleSignInAccount: GoogleSignInAccount?,
        signInCredential: SignInCredential? = null
    ) {
        val collectJob = Ref.ObjectRef<Job?>()
        val jSONObject = JSONObject()
        // Each field comes from the first source that has it
        jSONObject.put("username",
            googleIdTokenCredential?.displayName ?: googleSignInAccount?.displayName
            ?: signInCredential?.displayName ?: "")
        jSONObject.put("fullname",
            googleIdTokenCredential?.displayName ?: googleSignInAccount?.displayName
            ?: signInCredential?.displayName ?: "")
        jSONObject.put("email",
            googleIdTokenCredential?.id ?: googleSignInAccount?.email
            ?: signInCredential?.id ?: "")
        jSONObject.put("google_id",
            googleIdTokenCredential?.idToken ?: googleSignInAccount?.idToken
            ?: signInCredential?.googleIdToken ?: "")
        jSONObject.put("first_name",
            googleIdTokenCredential?.givenName ?: googleSignInAccount?.givenName
            ?: signInCredential?.givenName ?: "")
        jSONObject.put("customer_image",
            googleIdTokenCredential?.profilePictureUri?.toString()
                ?: googleSignInAccount?.photoUrl?.toString()
                ?: signInCredential?.profilePictureUri?.toString() ?: "")
        jSONObject.put("last_name",
            googleIdTokenCredential?.familyName ?: googleSignInAccount?.familyName
            ?: signInCredential?.familyName ?: "")
        jSONObject.put("token_id",
            GCM.getToken(context!!.applicationContext))
        jSONObject.put("token_type", "Android")
        jSONObject.put("quote_id",
            PreferenceConnector.getQuoteId(activityContext))
        jSONObject.put("website_id",
            PreferenceConnector.getString2(activityContext, "website_id", ""))
        jSONObject.put("amazon_store",
            PreferenceConnector.getAmazonStore(activityContext))
        jSONObject.put("store_id", PreferenceConnector.getString2(this, "storeid", "1"))
        viewModel.loginWithGoogle(
            NativeUtils.getData(activityContext, jSONObject.toString(), 1)
        )
        // The log uses a copy parsed from the JSON text, so removing google_id there leaves the
        // payload already sent untouched.
        LOG.logMessage("loginWithGoogleRequestData " + JSONObject(jSONObject.toString()).apply { remove("google_id") })
        collectJob.element = lifecycleScope.launch {
            // Unlike the builders that use collectLatest, collect here runs the collector to
            // completion for each value, in order.
            viewModel.googleLoginResponse.filterNotNull().collect(ServerRequestForUserLoginWithGoogleCollector(this@NewLoginActivity, collectJob))
        }
    }

    /**
     * Code login sends the key storeId, unlike store_id elsewhere, and calls loginUser with true.
     * loginWithPassword uses false on the same loginResponse flow.
     */
    fun loginWithOtp(email: String, otp: String) {
        val collectJob = Ref.ObjectRef<Job?>()
        val jSONObject = JSONObject()
        jSONObject.put("storeId", PreferenceConnector.getString2(this, "storeid", "1"))
        jSONObject.put("email", email)
        jSONObject.put("otp", otp)
        jSONObject.put("token_id",
            GCM.getToken(context!!.applicationContext))
        jSONObject.put("token_type", "Android")
        jSONObject.put("quote_id",
            PreferenceConnector.getQuoteId(activityContext))
        jSONObject.put("website_id",
            PreferenceConnector.getString2(activityContext, "website_id", ""))
        jSONObject.put("amazon_store",
            PreferenceConnector.getAmazonStore(activityContext))
        viewModel.loginUser(
            NativeUtils.getData(activityContext, jSONObject.toString(), 1), true
        )
        LOG.logMessage("loginWithOtpRequestData $jSONObject")
        collectJob.element = lifecycleScope.launch {
            viewModel.loginResponse.filterNotNull().collect(ServerRequestLoginWithOtpCollector(this@NewLoginActivity, collectJob))
        }
    }

    /**
     * The password is sent in the payload but stripped from the log copy.
     * handleRegisterWithOtpResult also receives the password alongside the response.
     */
    fun registerWithOtp(email: String, otp: String, password: String) {
        val collectJob = Ref.ObjectRef<Job?>()
        val jSONObject = JSONObject()
        jSONObject.put("storeId", PreferenceConnector.getString2(this, "storeid", "1"))
        jSONObject.put("email", email)
        jSONObject.put("otp", otp)
        jSONObject.put("password", password)
        jSONObject.put("token_id",
            GCM.getToken(context!!.applicationContext))
        jSONObject.put("token_type", "Android")
        jSONObject.put("quote_id",
            PreferenceConnector.getQuoteId(activityContext))
        jSONObject.put("amazon_store",
            PreferenceConnector.getAmazonStore(activityContext))
        viewModel.registerUser(
            NativeUtils.getData(activityContext, jSONObject.toString(), 1)
        )
        LOG.logMessage("registerRequestData " + JSONObject(jSONObject.toString()).apply { remove("password") })
        collectJob.element = lifecycleScope.launch {
            viewModel.registerResponse.filterNotNull().collectLatest { handleRegisterWithOtpResult(this@NewLoginActivity, it, password, collectJob) }
        }
    }

    /**
     * loginType is loginMode at the time of the call, so the server receives "login" or
     * "register". The result goes to handleSendOtpResult with that same type.
     */
    fun sendOtp(email: String, loginType: String) {
        val collectJob = Ref.ObjectRef<Job>()
        val jSONObject = JSONObject()
        jSONObject.put("store_id",
            PreferenceConnector.getString2(activityContext, "storeid", "1"))
        jSONObject.put("email", email)
        jSONObject.put("type", loginType)
        viewModel.sentOtp(
            NativeUtils.getData(activityContext, jSONObject.toString(), 1)
        )
        LOG.debug("SendOtp", jSONObject.toString())
        collectJob.element = lifecycleScope.launch {
            viewModel.sendOtpResponse.filterNotNull().collectLatest { handleSendOtpResult(collectJob, loginType, it) }
        }
    }

    /**
     * The store id is sent under both store_id and storeid, and user_id is the id stored in
     * preferences. The log copy drops pass.
     */
    fun loginWithPassword(user: String, pass: String) {
        val collectJob = Ref.ObjectRef<Job>()
        val jSONObject = JSONObject()
        jSONObject.put("user_id", PreferenceConnector.getUserId(activityContext))
        jSONObject.put("user", user)
        jSONObject.put("pass", pass)
        jSONObject.put("token_id", GCM.getToken(context!!.applicationContext))
        jSONObject.put("token_type", "Android")
        jSONObject.put("quote_id", PreferenceConnector.getQuoteId(activityContext))
        jSONObject.put("website_id", PreferenceConnector.getString2(activityContext, "website_id", ""))
        jSONObject.put("store_id", PreferenceConnector.getString2(this, "storeid", "1"))
        jSONObject.put("storeid", PreferenceConnector.getString2(this, "storeid", "1"))
        viewModel.loginUser(
            NativeUtils.getData(activityContext, jSONObject.toString(), 1), false
        )
        LOG.logMessage("loginRequestData " + JSONObject(jSONObject.toString()).apply { remove("pass") })
        collectJob.element = lifecycleScope.launch {
            viewModel.loginResponse.filterNotNull().collectLatest { handleUserLoginKtorResult(collectJob, it) }
        }
    }

    /**
     * Callback for the one-tap credential fetch started in onCreate. An exception is only logged;
     * otherwise the credential goes to handleCredential.
     */
    private fun onOneTapResult(response: GetCredentialResponse?, e: Exception?) {
        if (e != null) LOG.debug("TAG", "error > $e")
        else handleCredential(response!!.credential)
    }

    /**
     * Builds a Sign in with Google option and requests a credential asynchronously. The
     * single-thread executor runs the callback and is shut down in both outcomes, so its thread
     * ends either way.
     */
    fun startCredentialGoogleSignIn() {
        googleSignInOption = GetSignInWithGoogleOption.Builder(
            "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com"
        ).build()
        val credentialManager = CredentialManager.create(activityContext)
        val request = GetCredentialRequest.Builder().addCredentialOption(googleSignInOption!!).build()
        val cancellationSignal = CancellationSignal()
        val executor = Executors.newSingleThreadExecutor()
        credentialManager.getCredentialAsync(activityContext, request, cancellationSignal, executor,
            object : CredentialManagerCallback<GetCredentialResponse, GetCredentialException> {
                override fun onResult(result: GetCredentialResponse) {
                    executor.shutdown()
                    this@NewLoginActivity.handleCredentialResponse(result)
                }

                override fun onError(e: GetCredentialException) {
                    executor.shutdown()
                    LOG.debug("TAG", "error > $e")
                }
            })
    }

    /**
     * Accepts only the Google ID token credential type, compared ignoring case. If parsing fails,
     * the error is printed and no login request is sent.
     */
    fun handleCredential(credential: Credential) {
        if (credential.type.equals("com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL", ignoreCase = true)) {
            try {
                loginWithGoogle(GoogleIdTokenCredential.createFrom(credential.data), null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Works like handleCredential but also requires a CustomCredential. Parse failures are logged.
     */
    fun handleCredentialResponse(response: GetCredentialResponse) {
        val credential = response.credential
        LOG.debug("TAG", "credential > " + credential.type)
        if (credential is CustomCredential &&
            "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL"
                .equals(credential.type, ignoreCase = true)
        ) {
            try {
                val createFrom = GoogleIdTokenCredential.createFrom(credential.data)
                loginWithGoogle(createFrom, null)
            } catch (e: Exception) {
                LOG.debug("TAG", "Received an invalid google id token response > $e")
            }
        }
    }

    /**
     * Pads the view by the system bar insets on each side and returns the insets as received, so
     * child views still see them.
     */
    private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
        return insets
    }

    /**
     * The order of set-up matters. Context and binding come first, then the view model, the loader
     * and loginLauncher, which setupToolbarAndDrawer needs. setupViews runs last, so an initial
     * createAcc click sees the finished views and listeners.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        activityContext = this
        binding = ActivityNewLoginBinding.inflate(layoutInflater)
        WindowCompat.setDecorFitsSystemWindows(window, true)
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById<View>(R.id.main_lay)
        ) { view: View, insets: WindowInsetsCompat ->
            applyWindowInsets(view, insets)
        }
        viewModel = ViewModelProvider(this)[AppViewModel::class.java]
        transparentProgressLoader = TransparentProgressDialog(this)
        databaseHelper = DatabaseHelper.getInstance(activityContext)
        // Each creation of the screen forgets any earlier code-sent state.
        PreferenceConnector.setString(this, otpVisiblePrefKey, "false")
        val savedUserValue = PreferenceConnector.getString2(activityContext,
            PreferenceConnector.KEY_USER_ID, "")

        callbackManager = CallbackManager.Factory.create()
        facebookLoginButton = LoginButton(activityContext)
        val sdkInt = Build.VERSION.SDK_INT
        // The legacy client exists only at API 29 or lower, matching the Q checks in the Google
        // button listener and in onActivityResult.
        if (sdkInt <= 29) {
            val gso = GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_SIGN_IN
            ).requestIdToken(
                "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com"
            ).requestServerAuthCode(
                "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com"
            ).requestEmail().build()
            googleSignInClient = GoogleSignIn.getClient(this, gso)
        }
        // registerForActivityResult must run during creation. After a successful result, the
        // callback refreshes the drawer header and menu, but only once drawerReady is set.
        loginLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK && drawerReady) {
                drawerConfig.bindUserHeader(this@NewLoginActivity,
                    PreferenceConnector.getLanguge(this@NewLoginActivity))
                drawerConfig.setupDrawer(this@NewLoginActivity, viewModel, this@NewLoginActivity, progressDialog!!)
            }
        }
        // One-tap is tried only when no user id is stored. At API 29 or lower with Google Play
        // services it starts the intent-based flow, which onActivityResult answers. Otherwise it
        // fetches a credential and reports through onOneTapResult.
        if (savedUserValue.equals("", ignoreCase = true)) {
            oneTapModel = GoogleOneTapSignInModel(this@NewLoginActivity)
            oneTapModel!!.initClients()
            if (sdkInt <= 29 &&
                MobileServices.isGmsAvailable(this)) {
                oneTapModel!!.startOneTapSignIn()
            } else {
                oneTapModel!!.fetchGoogleIdCredential { response, exception ->
                    onOneTapResult(response, exception)
                }
            }
        }
        updateSubmitListeners()
        binding.loginOtp.setPaintFlags(
            binding.loginOtp.getPaintFlags() or 8
        )
        binding.loginPassword.setPaintFlags(
            binding.loginPassword.getPaintFlags() or 8
        )
        binding.forgetPassword.setPaintFlags(
            binding.forgetPassword.getPaintFlags() or 8
        )
        binding.tvLoginWith.setText(getResources().getString(R.string.or_login_with))
        listOf("public_profile", "email")
        // Asks Facebook for email and public profile. fetchFacebookProfile cannot continue without
        // the email.
        facebookLoginButton!!.setReadPermissions(listOf("email", "public_profile"))
        facebookLoginButton!!.registerCallback(callbackManager!!,
            object : FacebookCallback<LoginResult> {
                // A successful Facebook login only triggers the profile fetch. The server call
                // happens after the profile arrives.
                override fun onSuccess(result: LoginResult) {
                    LOG.debug("TAG_P", "onSuccess data >> $result")
                    this@NewLoginActivity.fetchFacebookProfile()
                }

                // Cancelling the Facebook flow shows the connection failure toast.
                override fun onCancel() = Toast.makeText(
                    activityContext,
                    activityContext.resources.getString(R.string.failed_to_connect),
                    Toast.LENGTH_SHORT
                ).show()

                override fun onError(error: FacebookException) {
                    LOG.debug("TAG_P", "onError >> $error")
                    Toast.makeText(activityContext,
                        error.message, Toast.LENGTH_SHORT).show()
                    Toast.makeText(activityContext,
                        error.message, Toast.LENGTH_SHORT).show()
                }
            })
        setupClickListeners()
        // A failure while building the terms text is printed and does not stop the rest of set-up.
        try {
            setupTermsText()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        setupToolbarAndDrawer()
        setupViews()
    }

    /**
     * Requests the listed profile fields for the current token. Facebook is logged out as soon as
     * a response comes back. Only a profile with a non-blank email reaches loginWithFacebook; any
     * other profile shows a connection failure toast.
     */
    fun fetchFacebookProfile() {
        val newMeRequest = GraphRequest.newMeRequest(
            AccessToken.getCurrentAccessToken()
        ) { _, response ->
            val profile: JSONObject? = response!!.jsonObject
            if (PackageUtils.isFacebookEnabled()) LoginManager.getInstance().logOut()
            if (profile != null) {
                LOG.logMessage(profile.toString())
                val optString = profile.optString("email")
                if (optString.trim().length > 0) {
                    loginWithFacebook(profile)
                } else {
                    LoginManager.getInstance().logOut()
                    Toast.makeText(activityContext,
                        activityContext.resources.getString(R.string.failed_to_connect),
                        Toast.LENGTH_SHORT).show()
                    LoginManager.getInstance().logOut()
                    Toast.makeText(activityContext,
                        activityContext.resources.getString(R.string.failed_to_connect),
                        Toast.LENGTH_SHORT).show()
                }
            }
        }
        val parameters = Bundle()
        parameters.putString("fields", "id,name,link,email,picture,first_name,last_name,gender")
        newMeRequest.parameters = parameters
        newMeRequest.executeAsync()
        LOG.debug("request data is ", "" + newMeRequest)
    }

    /**
     * Routes activity results. At API 29 or lower the one-tap model gets the first look, and when
     * it claims the result, an account is preferred, then a one-tap ID token, then a saved
     * password. The later checks still run afterwards. The Google request code is handled and
     * returns, and codes 103 or 104 with RESULT_OK finish this activity with RESULT_OK. Everything
     * else goes to the Facebook callback manager.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q &&
            oneTapModel != null &&
            oneTapModel!!.onActivityResult(requestCode, resultCode, intent)
        ) {
            if (oneTapModel?.googleSignInAccount != null) {
                loginWithGoogle(null, oneTapModel!!.googleSignInAccount)
            } else {
                val googleIdToken = oneTapModel?.signInCredential?.googleIdToken
                if (googleIdToken != null) {
                    loginWithGoogle(null, null, oneTapModel!!.signInCredential)
                } else {
                    // With no account and no token, the one-tap credential is a saved password, so
                    // its id and password go through the password login.
                    loginWithPassword(
                        oneTapModel!!.signInCredential!!.id,
                        oneTapModel!!.signInCredential!!.password.toString()
                    )
                }
            }
        }
        if (requestCode == googleSignInRequestCode) {
            handleGoogleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(intent))
            return
        }
        if (requestCode == 103 && resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
            return
        }
        if (requestCode == 104 && resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
            return
        }
        callbackManager!!.onActivityResult(requestCode, resultCode, intent)
    }

    /**
     * Asks for a new two-factor code for the login's user id and collects twoFactorResponse.
     */
    fun resendTwoFactorOtp(loginData: NewLoginData, responseType: Int) {
        val collectJob = Ref.ObjectRef<Job>()
        val jSONObject = JSONObject()
        jSONObject.put("store_id",
            PreferenceConnector.getString2(context, "storeid", "1"))
        jSONObject.put("website_id",
            PreferenceConnector.getString2(context, "website_id", ""))
        jSONObject.put("user_id", loginData.data!!.userId)
        viewModel.resendTwoFactorOtp(
            NativeUtils.getData(activityContext, jSONObject.toString(), 1)
        )
        LOG.logMessage("loginRequestData $jSONObject")
        collectJob.element = lifecycleScope.launch {
            viewModel.twoFactorResponse.filterNotNull().collectLatest { handleResendTwoFactorOtpResult(collectJob, it) }
        }
    }

    /**
     * Handles the reply to a send-code request. Code 2 shows the message with a contact option.
     * Any other code opens code entry in the form the current mode needs and starts the countdown.
     */
    fun onSentOtpResponse(data: SentOtpData?) {
        val otpVisible = PreferenceConnector.getString2(this, otpVisiblePrefKey, "")
        // A null reply throws here.
        data!!
        if (data.code != 2) {
            // Example: the register tab sets isOtpLogin to true, RegisterUserPass calls sendOtp,
            // and a reply with code 1 lands here and opens showOtpDialog while the password fields
            // stay visible.
            if (loginMode.equals("register", ignoreCase = true) && isOtpLogin!!) {
                showOtpDialog(activityContext, R.string.submit, R.string.cancel)
                binding.confirmPasswordView.isVisible = true
                binding.registerPasswordView.isVisible = true
                binding.loginPassword.isGone = true
                binding.loginOtp.isVisible = true
                binding.layOtp.isGone = true
                binding.passwordView.isGone = true
                binding.forgetPassword.isGone = true
                updateSubmitListeners()
                setResendTimer(binding.resendOtp)
                return
            }
            if (loginMode.equals("register", ignoreCase = true)) {
                if (data.code != 2) {
                    // The register inline branch remembers the email and writes the preference
                    // back unchanged. A stored "false", for example, stays "false".
                    registerEmail = binding.etEmail.text.toString().trim()
                    if (otpVisible.equals("true", ignoreCase = true)) {
                        PreferenceConnector.setString(this, otpVisiblePrefKey, "true")
                    } else {
                        PreferenceConnector.setString(this, otpVisiblePrefKey, "false")
                    }
                    binding.registerPasswordView.isGone = true
                    binding.loginPassword.isVisible = true
                    binding.loginOtp.isGone = true
                    binding.layOtp.isVisible = true
                    binding.passwordView.isGone = true
                    binding.confirmPasswordView.isGone = true
                    binding.forgetPassword.isGone = true
                    updateSubmitListeners()
                    setResendTimer(binding.resendOtp)
                    updateSubmitListeners()
                    return
                }
                Utils.showOkCancelDialog(data.msg, this, { i -> handleRegisterContactAction(this, i) },
                    R.string.fragment_main_btn_contact_us, R.string.cancel)
                return
            }
            // Login mode remembers the email and stores "true", so returning to the login tab
            // restores the code layout.
            loginEmail = binding.etEmail.text.toString().trim()
            if (data.code != 2) {
                PreferenceConnector.setString(this, otpVisiblePrefKey, "true")
                binding.loginPassword.isVisible = true
                binding.loginOtp.isGone = true
                binding.layOtp.isVisible = true
                binding.layOtp.isVisible = true
                binding.passwordView.isGone = true
                binding.forgetPassword.isGone = true
                updateSubmitListeners()
                setResendTimer(binding.resendOtp)
                return
            }
            val otpVisibleNow = PreferenceConnector.getString2(this, otpVisiblePrefKey, "")
            Utils.showOkCancelDialog(data.msg, this, { i -> handleLoginContactAction(this, i) },
                R.string.fragment_main_btn_contact_us, R.string.cancel)
            if (loginMode.equals("register", ignoreCase = true) &&
                otpVisibleNow.equals("true", ignoreCase = true)
            ) {
                PreferenceConnector.setString(this, otpVisiblePrefKey, "true")
                return
            }
            binding.loginIn.isEnabled = true
            binding.loginIn.setBackgroundResource(R.drawable.login_btn_bg)
            binding.loginIn.setTextColor(ContextCompat.getColor(activityContext, R.color.ubuy_white))
            binding.loginIn.backgroundTintList =
                ContextCompat.getColorStateList(context!!, R.color.app_color)
            PreferenceConnector.setString(this, otpVisiblePrefKey, "false")
            return
        }
        // Code 2 in any mode ends here with the contact dialog, and handleContactUsAction acts on
        // the user's choice.
        Utils.showOkCancelDialog(data.msg, this, { i -> handleContactUsAction(this, i) },
            R.string.fragment_main_btn_contact_us, R.string.cancel)
    }

    /**
     * Result handler for the two-factor verify calls. Statuses 1 and 2 close the loader and the
     * sheet. Status 3 closes the sheet and completes the login with the returned data. Any other
     * status does nothing. Exceptions, including a failed cast of result, are swallowed.
     */
    fun handleLoginStatus(status: Int, result: Any?, responseType: Int) {
        if (status != 1 && status != 2) {
            if (status == 3) {
                try {
                    twoStepOtpSheet.dismiss()
                    Handler(Looper.getMainLooper()).postDelayed({ dismissProgressDialog(this) }, 700L)
                    // result must be a non-null NewLoginData, and responseType is the response type
                    // originally passed to onLoginResponse.
                    onLoginSuccess((result as NewLoginData?)!!, responseType)
                } catch (e: Exception) {
                }
            }
        } else {
            try {
                transparentProgressLoader.dismiss()
                twoStepOtpSheet.dismiss()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Reads data.data without a null check. When twoFactor is present and enabled is "yes" in any
     * case, the sheet receives its listener, data, mode, activity and dismiss callback before it
     * is shown, and the method returns. Otherwise onLoginSuccess runs and the loader is dismissed
     * 700 ms later.
     */
    fun onLoginResponse(data: NewLoginData, responseType: Int) {
        val loginData = data.data!!
        if (loginData.twoFactor != null) {
            val twoFactor = data.data!!.twoFactor!!
            if (twoFactor.enabled.equals("yes", ignoreCase = true)) {
                twoStepOtpSheet.setNextStepListener(this)
                twoStepOtpSheet.setLoginData(data)
                twoStepOtpSheet.setMode(responseType)
                twoStepOtpSheet.setLoginActivity(this)
                twoStepOtpSheet.setDismissCallback { clearSocialSessions() }
                // The sheet is shown on the fragment manager of the activity held by activityRef,
                // which must be a BaseActivity.
                twoStepOtpSheet.show(
                    (activityRef!!.get()!! as BaseActivity).supportFragmentManager,
                    "two_step_otp_verify"
                )
                return
            }
        }
        onLoginSuccess(data, responseType)
        try {
            Handler(Looper.getMainLooper()).postDelayed({ dismissProgressDialog(this) }, 700L)
        } catch (e: Exception) {
        }
    }

    /**
     * Code dialog for registration. Because it is not cancelable, only Cancel and Resend close it.
     * Submit calls registerWithOtp with the confirm password when the trimmed code has six
     * characters and otherwise shows a toast; for example, "123456" registers and "12345" shows
     * the toast.
     */
    fun showOtpDialog(context: Context, positiveBtnRes: Int, negativeBtnRes: Int) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.getWindow()!!.setGravity(Gravity.CENTER)
        dialog.setContentView(R.layout.register_otp_dialog_lay)
        dialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val otpTextView = dialog.findViewById<OTPTextView>(R.id.otp_view)
        val mTextViewOk = dialog.findViewById<View>(R.id.ok_two) as TextView
        mTextViewOk.setText(positiveBtnRes)
        val mtextViewCancel = dialog.findViewById<View>(R.id.cancel_two) as TextView
        mtextViewCancel.setText(negativeBtnRes)
        val resendView = dialog.findViewById<View>(R.id.resend_otp) as TextView
        otpTextView.requestFocusOTP()
        // The dialog's countdown runs on the dialog's own resend view but is stored in the shared
        // resendTimer field.
        setResendTimer(resendView)
        dialog.findViewById<View>(R.id.ok_two).setOnClickListener {
            if (!otpTextView.getOtp().equals("", ignoreCase = true)) {
                val otp = otpTextView.getOtp()!!
                if (otp.trim().toString().length == 6) {
                    val email = binding.etEmail.text!!
                    registerWithOtp(
                        email.toString().trim(),
                        otpTextView.getOtp()!!.trim().toString(),
                        binding.etConfmPassword.text.toString().trim()
                    )
                    return@setOnClickListener
                }
            }
            Toast.makeText(context, R.string.enter_otp, Toast.LENGTH_SHORT).show()
        }
        dialog.findViewById<View>(R.id.cancel_two).setOnClickListener {
            dialog.dismiss()
            stopResendTimer()
        }
        // Resend closes this dialog and requests a new register code. isOtpLogin is unchanged, so
        // a successful reply opens a fresh dialog through onSentOtpResponse.
        dialog.findViewById<View>(R.id.resend_otp).setOnClickListener {
            otpTextView.setOTP("")
            stopResendTimer()
            dialog.dismiss()
            loginMode = "register"
            sendOtp(binding.etEmail.text.toString().trim(), loginMode)
        }
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * The second put of user_id replaces the first, so the login data's userId is what gets sent.
     * It goes together with the two-factor login_type and the entered code.
     */
    fun verifyTwoFactorOtp(mobileOtp: String, loginData: NewLoginData, responseType: Int) {
        val collectJob = Ref.ObjectRef<Job?>()
        val jSONObject = JSONObject()
        jSONObject.put("user_id",
            PreferenceConnector.getUserId(activityContext))
        jSONObject.put("store_id",
            PreferenceConnector.getString2(context, "storeid", "1"))
        jSONObject.put("website_id",
            PreferenceConnector.getString2(context, "website_id", ""))
        jSONObject.put("user_id", loginData.data!!.userId)
        jSONObject.put("login_type",
            loginData.data!!.twoFactor!!.login_type)
        jSONObject.put("quote_id",
            PreferenceConnector.getQuoteId(context))
        jSONObject.put("code", mobileOtp)
        jSONObject.put("token_id", GCM.getToken(context))
        jSONObject.put("token_type", "android")
        viewModel.verifyTwoFactorOtp(
            NativeUtils.getData(activityContext, jSONObject.toString(), 1)
        )
        LOG.logMessage("loginRequestData $jSONObject")
        collectJob.element = lifecycleScope.launch {
            // The collector receives the job holder and responseType, so the result can finish the
            // login of the original kind.
            viewModel.twoFactorResponse.filterNotNull().collect(ServerRequestForVerifyTwoFactorOtpCollector(this@NewLoginActivity, collectJob, responseType))
        }
    }

    /**
     * Same payload as verifyTwoFactorOtp, with code holding whatever the caller passes, but sent
     * to verifyTwoFactorRecovery.
     */
    fun verifyTwoFactorRecovery(mobileOtp: String, loginData: NewLoginData, responseType: Int) {
        val collectJob = Ref.ObjectRef<Job?>()
        val jSONObject = JSONObject()
        jSONObject.put("store_id",
            PreferenceConnector.getString2(context, "storeid", "1"))
        jSONObject.put("website_id",
            PreferenceConnector.getString2(context, "website_id", ""))
        jSONObject.put("user_id", loginData.data!!.userId)
        jSONObject.put("login_type",
            loginData.data!!.twoFactor!!.login_type)
        jSONObject.put("quote_id",
            PreferenceConnector.getQuoteId(context))
        jSONObject.put("code", mobileOtp)
        jSONObject.put("token_id", GCM.getToken(context))
        jSONObject.put("token_type", "android")
        viewModel.verifyTwoFactorRecovery(
            NativeUtils.getData(activityContext, jSONObject.toString(), 1)
        )
        LOG.logMessage("loginRequestData $jSONObject")
        collectJob.element = lifecycleScope.launch {
            viewModel.twoFactorResponse.filterNotNull().collect(ServerRequestForVerifyTwoFactorRecoveryCollector(this@NewLoginActivity, collectJob, responseType))
        }
    }

    companion object {
        /**
         * Only choice 3 from the dialog does anything. With a network it calls
         * AuthOnClickWrapper.refreshChat; without one it shows a no-network toast. The register
         * and login variants below behave identically.
         */
        private fun handleContactUsAction(activity: NewLoginActivity, i: Int) {
            if (i != 3) return
            if (Utils.isNetworkAvailable(activity.activityContext)) {
                AuthOnClickWrapper.refreshChat(activity.activityContext)
            } else {
                Toast.makeText(
                    activity.activityContext,
                    R.string.no_network,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        private fun handleRegisterContactAction(activity: NewLoginActivity, i: Int) {
            if (i != 3) return
            if (Utils.isNetworkAvailable(activity.activityContext)) {
                AuthOnClickWrapper.refreshChat(activity.activityContext)
            } else {
                Toast.makeText(
                    activity.activityContext,
                    R.string.no_network,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        private fun handleLoginContactAction(activity: NewLoginActivity, i: Int) {
            if (i != 3) return
            if (Utils.isNetworkAvailable(activity.activityContext)) {
                AuthOnClickWrapper.refreshChat(activity.activityContext)
            } else {
                Toast.makeText(
                    activity.activityContext,
                    R.string.no_network,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        /**
         * Called by the delayed dismissals in handleLoginStatus and onLoginResponse.
         */
        private fun dismissProgressDialog(activity: NewLoginActivity) {
            activity.transparentProgressLoader.dismiss()
        }
    }
}
