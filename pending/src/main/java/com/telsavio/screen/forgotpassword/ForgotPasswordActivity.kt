package com.telsavio.screen.forgotpassword

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope

import com.app.mazade.ubuy.delegates.ImageChoose
import com.app.mazade.ubuy.utils.DialogUtils
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.Utils
import com.app.mazade.ubuy.widget.TransparentProgressDialog
import com.telsavio.R
import com.telsavio.api.di.ApiResult
import com.telsavio.databinding.ActivityForgotPasswordBinding

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

import org.json.JSONObject

@AndroidEntryPoint
class ForgotPasswordActivity : Hilt_ForgotPasswordActivity<ActivityForgotPasswordBinding>() {
    private lateinit var context: Context
    private var requestJob: Job? = null
    var networkDialog: Dialog? = null
    var serverDialog: Dialog? = null
    // At least one letter and one digit, six or more characters
    var passwordPattern = "^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d\$@\$!%*#?&_]{6,}\$"
    private var settingsRequestCode = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before anything calls getContext(), because reading the lateinit field
        // before it is set throws.
        setContext(this)
        binding = ActivityForgotPasswordBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        // Pads the root by the system bar insets so content is not drawn under the status or
        // navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_lay)) { v: View, insets: WindowInsetsCompat ->
            val sysBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(sysBars.left, sysBars.top, sysBars.right, sysBars.bottom)
            insets
        }
        // Both result collectors call progressDialog with !!, so it has to be created before any
        // request is sent.
        progressDialog = TransparentProgressDialog(this)
        // Created here, before checkNetworkState(), because that method dismisses or fills this
        // dialog through !!.
        networkDialog = Dialog(getContext())
        onLoadMenu(
            binding,
            showHamburger = true,
            showTitle = false,
            showDots = true,
            showGlobe = true,
            "",
            0
        )
        checkNetworkState()

        binding.backToLoginText.setOnClickListener { onCloseClicked() }
        binding.submitButton.setOnClickListener { onEmailSubmitClicked() }
        binding.resetButton.setOnClickListener { onResetPasswordClicked() }

    }

    private fun onCloseClicked() {
        // Close the activity / navigate back
        finish()
    }

    private fun onEmailSubmitClicked() {
        // Input is trimmed first, so an address made only of spaces counts as empty.
        if (!binding.emailEditText.text.toString().trim().isEmpty()) {
            if (!Utils.isValidEmail(binding.emailEditText.text.toString().trim())) {
                binding.emailLayout.error =
                    getContext().getResources().getString(R.string.please_enter_vemail)
                return
            } else {
                forgotPassword(binding.emailEditText.text.toString().trim())
            }
        } else {
            binding.emailLayout.error =
                getContext().getResources().getString(R.string.please_enter_email)
        }
    }

    private fun forgotPassword(email: String) {

        val forgotPasswordRequest = JSONObject()
        forgotPasswordRequest.put("email", email)
        // store_id falls back to "1" when no preference is stored.
        forgotPasswordRequest.put("store_id", PreferenceConnector.getString(this, "storeid", "1"))
        forgotPasswordRequest.put(
            "website_id",
            PreferenceConnector.getString(getContext(), "website_id", "")
        )
        viewModel.requestPasswordReset(
            NativeUtils.getData(
                getContext(),
                forgotPasswordRequest.toString(),
                1
            )
        )
        LOG.logMessage("forgotPasswordRequest"+forgotPasswordRequest)
        // Cancels any earlier collector so that only one coroutine handles results and drives the
        // progress dialog.
        requestJob?.cancel()
        requestJob = lifecycleScope.launch {
            // Null values are skipped, and collectLatest drops the handling of a result once a
            // newer one arrives.
            viewModel.forgotPasswordFlow().filterNotNull().collectLatest { result ->
                when (result) {
                    is ApiResult.Loading -> progressDialog!!.show()
                    is ApiResult.Success -> {
                        progressDialog!!.dismiss();
                        result.data?.let {
                            if (!it.msg.isNullOrEmpty()) {
                                // Only a code starting with "0" opens the dialog that leads to the
                                // reset form. Any other code shows the message as a toast. An
                                // empty or null msg shows nothing at all.
                                if (it.code.startsWith("0")) {
                                    DialogUtils.showCancelableMessageDialog(
                                        getContext(),
                                        object : ImageChoose {
                                            override fun onChoose(selection: Int) {
                                                // The token in the launching intent's "data" map is
                                                // sent as a token-only request before the fields
                                                // below are cleared.
                                                if (intent.getSerializableExtra("data") != null) {
                                                    val stringHashMap =
                                                        intent.getSerializableExtra("data") as HashMap<String, String>
                                                    if (!stringHashMap["token"].isNullOrEmpty()) {
                                                        binding.tokenEditText.setText(stringHashMap["token"])
                                                        resetPassword(
                                                            true,
                                                            binding.tokenEditText.text.toString()
                                                                .trim(),
                                                            "",
                                                            ""
                                                        )

                                                    }
                                                }
                                                // Switches to the reset form with every field empty.
                                                binding.forgotPassLayout.visibility = View.GONE
                                                binding.layResetPass.visibility = View.VISIBLE
                                                binding.newPassTokenEditText.setText("")
                                                binding.tokenEditText.setText("")
                                                binding.confirmPassEditText.setText("")
                                            }

                                        },
                                        it.msg,
                                        getString(R.string.ok_caps),
                                        false
                                    )
                                } else {
                                    Toast.makeText(
                                        getContext(),
                                        it.msg,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }
                        // Stops collecting after a success so that later emissions are not handled
                        // again. After an error the collector stays active.
                        requestJob?.cancel()
                    }
                    is ApiResult.Error -> {
                        progressDialog!!.dismiss();
                        LOG.logMessageWithTag("ERROR", "error log > " + result.message)
                        Toast.makeText(
                            getContext(),
                            result.message,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }

    private fun checkNetworkState() {
        // With no network the full-screen dialog is shown. Otherwise any open one is dismissed.
        if (!Utils.isNetworkAvailable(getContext())) showNetworkDialogs() else networkDialog!!.dismiss()
    }

    private fun showNetworkDialogs() {
        var tv_retry: View

        // Window features must be requested before setContentView on the same dialog.
        networkDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        if (networkDialog!!.window != null) {
            networkDialog!!.window!!.setGravity(Gravity.CENTER)
            networkDialog!!.window!!.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            networkDialog!!.window!!
                .setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
        networkDialog!!.setContentView(R.layout.dialog_network)
        networkDialog!!.window?.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
        networkDialog!!.setCancelable(true)
        // A new server dialog is built on every call, but this method shows only the network
        // dialog.
        serverDialog = Dialog(this)
        serverDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        if (serverDialog!!.window != null) {
            serverDialog!!.window!!.setGravity(Gravity.CENTER)
            serverDialog!!.window!!.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            serverDialog!!.window!!
                .setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
        serverDialog!!.setContentView(R.layout.dialog_server)
        serverDialog!!.window?.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
        serverDialog!!.setCancelable(true)
        networkDialog!!.show()
        tv_retry = networkDialog!!.findViewById<View>(R.id.retry)
        // Retry closes the dialog only once a network is available. Until then it shows a toast
        // and the dialog stays open.
        tv_retry.setOnClickListener { view ->
            if (!Utils.isNetworkAvailable(this)) {
                Toast.makeText(
                    this,
                    R.string.network_meaage,
                    Toast.LENGTH_LONG
                ).show()
            } else {
                networkDialog!!.dismiss()
            }
        }
        networkDialog!!.findViewById<View>(R.id.ok_enable)
            .setOnClickListener { view -> startActivityForResult(Intent(Settings.ACTION_WIRELESS_SETTINGS), settingsRequestCode)}
    }

    fun setContext(context: Context) {
        this.context = context
    }

    fun getContext(): Context {
        return context
    }

    override fun onBackPressed() {
        // While the reset form is visible, back returns to the email form instead of closing the
        // screen.
        if (binding.layResetPass.visibility == View.VISIBLE) {
            binding.forgotPassLayout.visibility = View.VISIBLE
            binding.layResetPass.visibility = View.GONE
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Checks run in this order: token, new password, confirmation, pattern, then match. The first
     * failure reports and stops. Every value is trimmed before it is checked and sent.
     */
    private fun onResetPasswordClicked() {
        if (binding.tokenEditText.text.toString().trim().isEmpty()) {

            binding.tokenLayout.error =
                getContext().getResources().getString(R.string.reset_password_token)
            return
        }

        if (binding.newPassTokenEditText.text.toString().trim().isEmpty()) {
            Toast.makeText(
                getContext(),
                getContext().getResources().getString(R.string.enter_new_password),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        if (binding.confirmPassEditText.text.toString().trim().isEmpty()) {
            Toast.makeText(
                getContext(),
                getContext().getResources().getString(R.string.enter_confirm_password),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // For example, "abc123" passes, "abcdef" fails because it has no digit, and "abc 12" fails
        // because a space is not an allowed character.
        if (!binding.newPassTokenEditText.text.toString().trim()
                .matches(Regex(passwordPattern))
        ) {
            Toast.makeText(
                getContext(),
                getContext().getResources()
                    .getString(R.string.please_enter_password_validation),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        // The comparison uses the trimmed values, so trailing spaces in either field do not cause
        // a mismatch.
        if (binding.newPassTokenEditText.text.toString().trim() != (binding.confirmPassEditText.text.toString()
                .trim())
        ) {
            Toast.makeText(getContext(), getString(R.string.password_did_not_match), Toast.LENGTH_SHORT)
                .show()
            return
        }

        resetPassword(
            false,
            binding.tokenEditText.text.toString().trim(),
            binding.newPassTokenEditText.text.toString().trim(),
            binding.confirmPassEditText.text.toString().trim()
        )

    }

    /**
     * With isTokenOnly set, only the token is sent and both password arguments are ignored. The
     * flag is also passed on to the view model.
     */
    fun resetPassword(
        isTokenOnly: Boolean,
        token: String,
        password: String,
        confirmPassword: String
    ) {

        val resetPasswordRequest = JSONObject()

        if (isTokenOnly) {

            resetPasswordRequest.put("token", token)

        } else {

            resetPasswordRequest.put("token", token)
            resetPasswordRequest.put("password", password)
            resetPasswordRequest.put("confirmation", confirmPassword)
        }
        viewModel.submitResetRequest(
            NativeUtils.getData(
                getContext(),
                resetPasswordRequest.toString(),
                1
            ), isTokenOnly
        )
        // The request carries the token and passwords, so only its name is logged
        LOG.logMessage("resetPassRequest")
        // As in forgotPassword, a new request replaces the collector of any earlier one.
        requestJob?.cancel()
        requestJob = lifecycleScope.launch {
            viewModel.resetPasswordFlow().filterNotNull().collectLatest { result ->
                when (result) {
                    is ApiResult.Loading -> progressDialog!!.show()
                    is ApiResult.Success -> {
                        progressDialog!!.dismiss();
                        result.data?.let {
                            if (!it.msg.isNullOrEmpty()) {
                                if (it.code.startsWith("0")) {
                                    DialogUtils.showCancelableMessageDialog(
                                        getContext(),
                                        object : ImageChoose {
                                            // A successful reset closes the screen once the
                                            // dialog's button is chosen.
                                            override fun onChoose(selection: Int) {
                                                finish()
                                            }

                                        },
                                        it.msg,
                                        getString(R.string.ok_caps),
                                        false
                                    )
                                } else {
                                    Toast.makeText(
                                        getContext(),
                                        it.msg,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                            // The collector stops here only when data is non-null. A success with
                            // null data leaves it collecting.
                            requestJob?.cancel()
                        }
                    }
                    is ApiResult.Error -> {
                        // Errors leave the collector running, so a later emission is still
                        // handled.
                        progressDialog!!.dismiss();
                        LOG.logMessageWithTag("ERROR", "error log > " + result.message)
                        Toast.makeText(
                            getContext(),
                            result.message,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }
}
