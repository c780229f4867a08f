/*
 * Runs a change-password screen: onCreate inflates the binding, pads the root for system bars,
 * creates the progress and network dialogs and checks connectivity. The update button runs
 * onSubmitClick, which validates the three fields in a fixed order and, only if all pass, calls
 * sendPasswordChangeRequest. That method builds a JSON body from the form and stored preferences,
 * hands the natively encoded string to the inherited view model, then collects the view model's
 * emailFlow in requestJob. Loading shows the progress dialog, Success stores the new tokens and
 * shows a confirmation that closes the screen, and Error shows the message. progressDialog must be
 * set in onCreate before any request, because the collector dereferences it with !!.
 */
package com.telsavio.screen.changepassword

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope

import com.app.mazade.ubuy.utils.DialogUtils
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.Utils
import com.app.mazade.ubuy.widget.TransparentProgressDialog
import com.telsavio.R
import com.telsavio.api.di.ApiResult
import com.telsavio.databinding.ActivityNewChangePasswordBinding

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

import org.json.JSONObject

@AndroidEntryPoint
class ChangePasswordActivity : Hilt_ChangePasswordActivity<ActivityNewChangePasswordBinding>() {
    lateinit var context: Context
    /**
     * Holds the single coroutine that collects request results, so a new submit can cancel the old
     * collector instead of stacking a second one.
     */
    private var requestJob: Job? = null
    val handler = Handler(Looper.getMainLooper())

    // at least six characters with at least one letter and one digit
    var passwordPattern = "^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d$@$!%*#?&_]{6,}$"

    var networkDialog: Dialog? = null
    var serverDialog: Dialog? = null
    /**
     * Request code passed to startActivityForResult when the network dialog opens the wireless
     * settings screen.
     */
    var wirelessRequestCode: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this

        setBinding(ActivityNewChangePasswordBinding.inflate(layoutInflater))
        setContentView(binding.root)

        // Insets are applied to main_lay instead of the window, so the layout's content is kept
        // clear of the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_lay)) { v, insets ->
            applyWindowInsets(v, insets)
        }
        progressDialog = TransparentProgressDialog(this)

        // Must be created before updateNetworkDialog, because both of its branches dereference
        // networkDialog with !!.
        networkDialog = Dialog(context)
        setupDrawerAndToolbar(binding, true, false, true, true, "", 0)
        updateNetworkDialog()

        with(binding) {
            updateBtn.setOnClickListener {
                onSubmitClick(this)
            }
        }
    }

    /**
     * Pads the view by the system bar insets and returns the insets unconsumed, so child views
     * still receive them.
     */
    private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.setPadding(
            systemBarInsets.left,
            systemBarInsets.top,
            systemBarInsets.right,
            systemBarInsets.bottom
        )
        return insets
    }

    /**
     * The checks stop at the first failure, so only one message is shown per click. Empty fields
     * put an error on their input layout, while the rule and mismatch failures use a toast.
     */
    private fun onSubmitClick(binding: ActivityNewChangePasswordBinding) {
        with(binding) {
            if (oldPassEdiText.text.toString().trim().isEmpty()) {
                layOldPass.error =
                    context.resources.getString(R.string.please_enter_current_password)
            } else if (newPassEditText.text.toString().trim().isEmpty()) {
                layNewPass.error =
                    context.resources.getString(R.string.enter_new_password)

            } else if (confirmPassEditText.text.toString().trim().isEmpty()) {
                layConfirmPass.error =
                    context.resources.getString(R.string.enter_confirm_password)
            } else if (!newPassEditText.text.toString().trim().matches(passwordPattern.toRegex())) {
                Toast.makeText(
                    context,
                    context.resources.getString(R.string.please_enter_password_validation),
                    Toast.LENGTH_SHORT
                ).show()
            } else if (newPassEditText.text.toString().trim() != confirmPassEditText.text.toString()
                    .trim()
            ) {
                Toast.makeText(
                    context,
                    getString(R.string.password_did_not_match),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                sendPasswordChangeRequest()
            }
        }
    }

    fun sendPasswordChangeRequest() {
        val changePasswordRequest = JSONObject()
        with(binding) {
            with(changePasswordRequest) {
                put("current_password", oldPassEdiText.text.toString().trim())
                put("new_password", newPassEditText.text.toString().trim())
                put("confirm_password", confirmPassEditText.text.toString().trim())
                // Besides the form fields, the body carries a fixed change_password flag of 1 and
                // stored values. store_id falls back to "1" and website_id to an empty string when
                // they are not saved.
                put("change_password", 1)
                put("store_id", PreferenceConnector.getString2(context, "storeid", "1"))
                put("website_id", PreferenceConnector.getString2(context, "website_id", ""))
                put("user_id", PreferenceConnector.getAmazonStoreValue(context))
                put("fullname", PreferenceConnector.getFullName(context))
                // the request body is encoded natively before it is handed to the view model
                viewModel.changePassword(NativeUtils.getData(context, this.toString(), 1))
                LOG.logMessage("changePasswordRequest")
            }
            // Cancels any collector left from an earlier submit, because a Success result cancels
            // its own job but an Error result leaves it running.
            requestJob?.cancel()
            requestJob = lifecycleScope.launch {

                // filterNotNull skips a null state, and collectLatest cancels handling of an older
                // result if a newer one arrives first.
                viewModel.emailFlow
                    .filterNotNull()
                    .collectLatest { result ->
                        when (result) {
                            is ApiResult.Loading -> {
                                // Relies on progressDialog having been created in onCreate; a null
                                // value here throws.
                                progressDialog!!.show()
                            }

                            is ApiResult.Success -> {

                                progressDialog!!.dismiss()
                                if (result.data != null) {
                                    if (result.data != null) {
                                        // Nothing is shown when msg is empty. With a msg and a
                                        // non-null data block the tokens are saved, and with a msg
                                        // but no data block the msg is shown as a toast.
                                        if (!result.data.msg.isNullOrEmpty()) {

                                            if (result.data.data != null) {
                                                val usrDatraNew =
                                                    PreferenceConnector.getUserDataNew(context)
                                                // The saved user data must already hold a non-null
                                                // data object, or the !! throws; only the two tokens
                                                // are replaced before the object is written back.
                                                usrDatraNew.data!!.accessToken =
                                                    result.data.data.accessToken
                                                usrDatraNew.data.refreshToken =
                                                    result.data.data.refreshToken
                                                PreferenceConnector.saveUserDataNew(
                                                    context,
                                                    usrDatraNew
                                                )

                                                // The session token from the response is saved under
                                                // "login_token_session".
                                                val session_token =
                                                    result.data.data.sessionToken
                                                PreferenceConnector.setString(
                                                    context,
                                                    "login_token_session",
                                                    session_token
                                                )
                                                // The screen closes only when the user presses the
                                                // dialog's button, not as soon as the request
                                                // succeeds.
                                                DialogUtils.showCancelableMessageDialog(
                                                    context,
                                                    {
                                                        finish()
                                                    },
                                                    getString(R.string.password_changed),
                                                    getString(R.string.ok_caps),
                                                    false
                                                )

                                            } else Toast.makeText(
                                                context,
                                                result.data.msg,
                                                Toast.LENGTH_SHORT
                                            ).show()

                                        }
                                    }

                                }
                                // Stops this collector after a Success, so later emissions of the
                                // flow are not handled until the next submit launches a new job.
                                requestJob?.cancel()
                            }

                            is ApiResult.Error -> {
                                // The progress dialog is dismissed and the server message is
                                // logged and shown, but the collector is left active.
                                progressDialog!!.dismiss()
                                LOG.logMessageWithTag("ERROR", "error log > ${result.message}")
                                Toast.makeText(
                                    context,
                                    result.message,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
            }
        }
    }

    /**
     * Called only from onCreate, so connectivity is checked once when the screen opens.
     */
    private fun updateNetworkDialog() {
        if (!Utils.isNetworkAvailable(context)) {
            showNetworkDialog()
        } else {
            networkDialog!!.dismiss()
        }
    }

    /**
     * Configures both networkDialog and serverDialog as full-screen, centred and untitled, but
     * only networkDialog is shown here.
     */
    private fun showNetworkDialog() {
        // requestWindowFeature has to be called before setContentView on the dialog, which is why
        // it comes first.
        networkDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = networkDialog!!.window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            window.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
        }
        networkDialog!!.setContentView(R.layout.dialog_network)
        // A transparent window background lets only the dialog_network layout's own shapes show
        // over the screen.
        networkDialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        networkDialog!!.setCancelable(true)

        serverDialog = Dialog(this)
        serverDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val serverWindow = serverDialog!!.window
        if (serverWindow != null) {
            serverWindow.setGravity(Gravity.CENTER)
            serverWindow.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            serverWindow.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
        }
        serverDialog!!.setContentView(R.layout.dialog_server)
        serverDialog!!.window?.setBackgroundDrawable(
            ColorDrawable(
                Color.TRANSPARENT
            )
        )

        serverDialog!!.setCancelable(true)
        networkDialog!!.show()

        // Retry closes the dialog only once a connection is found; otherwise it shows a toast and
        // the dialog stays open.
        networkDialog!!.findViewById<View>(R.id.retry).setOnClickListener {
            if (!Utils.isNetworkAvailable(this@ChangePasswordActivity)) {
                Toast.makeText(this@ChangePasswordActivity, R.string.network_meaage, Toast.LENGTH_LONG)
                    .show()
            } else {
                networkDialog!!.dismiss()
            }
        }
        // Opens the system wireless settings for the user and leaves the dialog open, so they can
        // press retry after returning.
        networkDialog!!.findViewById<View>(R.id.ok_enable).setOnClickListener {
            startActivityForResult(
                Intent(Settings.ACTION_WIRELESS_SETTINGS),
                wirelessRequestCode
            )
        }

    }
}
