/*
 * Presents three privacy actions (downloading data, anonymising data and deleting the account),
 * each gated by a current-password field, with deletion also needing a comment. setUpView wires
 * the checkboxes, text watchers and buttons; a button press checks connectivity and either calls
 * changePassword with a type code or opens the network dialog. changePassword encrypts a JSON
 * body, asks the view model to run the request and collects its result flow in a job, showing
 * progress and a toast. On a success without an error flag it closes the screen.
 */
package com.telsavio.screen.privacysettings

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Toast

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope

import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.Utils
import com.app.mazade.ubuy.widget.TransparentProgressDialog
import com.telsavio.R
import com.telsavio.api.di.ApiResult
import com.telsavio.databinding.ActivityPrivacySettingsBinding

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

import org.json.JSONObject

/**
 * Screen holding the privacy actions; the binding, viewModel and progressDialog it uses come from
 * its generated base class.
 */
@AndroidEntryPoint
class PrivacySettingsActivity : Hilt_PrivacySettingsActivity<ActivityPrivacySettingsBinding>() {

    /**
     * Assigned in onCreate before anything reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    /**
     * Passed to startActivityForResult when the network dialog opens the wireless settings screen.
     */
    private var requestCode = 1

    /**
     * Must be non-null once setUpView's buttons can be pressed, because each press with a
     * connection calls dismiss on it with a non-null assertion.
     */
    private var networkDialog: Dialog? = null
    private var serverDialog: Dialog? = null
    /**
     * Holds the coroutine collecting the current request's result, so a new request can cancel the
     * previous collector before starting its own.
     */
    private var job: Job? = null

    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        // The binding is inflated before setContentView, so the layout's root view is the one
        // shown.
        binding = ActivityPrivacySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Pads the root layout by the system bar insets and returns them unconsumed, so child
        // views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_lay)) { v, insets -> applyWindowInsets(v, insets) }

        context = this
        networkDialog = Dialog(context)
        progressDialog = TransparentProgressDialog(this)
        Utils.applyDarkModeSetting(context)
        // Creates the dialog here so that button handlers can dismiss it even if showNetworkDialog
        // has never run.
        networkDialog = Dialog(context)
        setupDrawerAndToolbar(
            binding,
            false,
            false,
            true,
            true,
            context.getString(R.string.privacy_settings),
            65
        )
        // setUpView runs after the dialogs and context exist, since its click handlers use both.
        setUpView()
        registerBackHandler()
    }

    private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
        return insets
    }

    private fun showNetworkDialog() {
        // A dialog whose content is already set cannot request window features again
        networkDialog = Dialog(context)
        // Window features must be requested before setContentView, so this call comes first.
        networkDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = networkDialog!!.window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            // Full-screen flags with a MATCH_PARENT layout make the dialog cover the whole screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        }
        networkDialog!!.setContentView(R.layout.dialog_network)
        // A transparent window background means only the dialog_network layout's own drawing is
        // visible.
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
            serverWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        }
        serverDialog!!.setContentView(R.layout.dialog_server)
        serverDialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        serverDialog!!.setCancelable(true)

        // Only the network dialog is shown here; the server dialog is built with the same window
        // setup but is not shown in this method.
        networkDialog!!.show()

        networkDialog!!.findViewById<View>(R.id.retry).setOnClickListener {
            // Retry closes the dialog only once a connection exists; otherwise a long toast is
            // shown and the dialog stays open.
            if (Utils.isNetworkAvailable(this)) {
                networkDialog!!.dismiss()
            } else {
                Toast.makeText(this, R.string.network_meaage, Toast.LENGTH_LONG).show()
            }
        }

        networkDialog!!.findViewById<View>(R.id.ok_enable).setOnClickListener {
            // Opens the system wireless settings so the user can turn on a connection.
            startActivityForResult(Intent(Settings.ACTION_WIRELESS_SETTINGS), requestCode)
        }
    }

    fun setUpView() {
        binding.apply {

            // A DONE action with a raw text class keeps a single-line keyboard action on a field
            // whose layout may allow several lines.
            etComment.setImeOptions(EditorInfo.IME_ACTION_DONE)
            etComment.setRawInputType(InputType.TYPE_CLASS_TEXT)
            // Lets the comment field scroll inside the scrolling parent while touched
            etComment.setOnTouchListener(OnTouchListener { v, event ->
                if (v.id == R.id.et_comment) {
                    // Stops the scrolling parent from taking the gesture while the finger is down,
                    // and releases it on ACTION_UP. Returning false lets the EditText still handle
                    // the touch itself.
                    v.parent.requestDisallowInterceptTouchEvent(true)
                    when (event.action and MotionEvent.ACTION_MASK) {
                        MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
                false
            })


            // Accepts an insertion only if every inserted character is a letter or whitespace.
            // Returning "" drops the whole chunk and null keeps it, so pasting "abc1" inserts
            // nothing while "ab c" goes in unchanged.
            val blockLetters = InputFilter { source, start, end, dest, dstart, dend ->
                for (i in start until end) {
                    val c = source[i]
                    if (!Character.isLetter(c) && !Character.isWhitespace(c)) {
                        return@InputFilter ""
                    }
                }
                null
            }
            // Assigning the array replaces any filters the field already had.
            etComment.filters = arrayOf(blockLetters)

            cbAgreeDeleteAccount.setOnClickListener {
                if (cbAgreeDeleteAccount.isChecked) {
                    // The scroll is posted 400 ms ahead, so it runs after the password field below
                    // becomes visible and brings it into view.
                    scheduleScroll()
                    etCurrentPasswordDeleteAccount.visibility = View.VISIBLE
                } else {
                    etCurrentPasswordDeleteAccount.visibility = View.GONE
                }
            }

            cbAgreeAnonymiseData.setOnClickListener {
                if (cbAgreeAnonymiseData.isChecked) {
                    etCurrentPasswordAnonymiseData.visibility = View.VISIBLE
                } else {
                    etCurrentPasswordAnonymiseData.visibility = View.GONE
                }
            }

            buttonDownloadData.setOnClickListener {
                if (Utils.isNetworkAvailable(context)) {
                    networkDialog!!.dismiss()
                    // Type 1 makes changePassword send the download-data password field.
                    changePassword(1)
                } else {
                    showNetworkDialog()
                }

            }

            buttonAnonymiseData.setOnClickListener {
                if (Utils.isNetworkAvailable(context)) {
                    networkDialog!!.dismiss()
                    // Type 2 makes changePassword send the anonymise-data password field.
                    changePassword(2)
                } else {
                    showNetworkDialog()
                }

            }

            buttonDeleteAccount.setOnClickListener {
                if (Utils.isNetworkAvailable(context)) {
                    networkDialog!!.dismiss()
                    // Needs a non-blank comment at least 6 characters long, counting surrounding
                    // spaces. For example, "  hi  " has a raw length of 6 and a trimmed length of
                    // 2, so it passes, while "hello" (length 5) fails.
                    if (etComment.text.toString().trim().length > 0 && etComment.text.toString().length > 5) {
                        changePassword(3)
                    } else {
                        etComment.requestFocus()
                        etComment.error = getString(R.string.this_field_is_required)
                    }
                } else {
                    showNetworkDialog()
                }

            }

            etCurrentPasswordDownloadData.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // The button is enabled only when the field holds at least 6 characters. At 5
                    // it is disabled, and at 6 or more it is enabled again.
                    if (binding.etCurrentPasswordDownloadData.length() < 6) {
                        buttonDownloadData.isEnabled = false
                    } else {
                        buttonDownloadData.isEnabled = true
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }

            })

            etCurrentPasswordDeleteAccount.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Same 6-character gate as the download field, applied to the delete button.
                    if (etCurrentPasswordDeleteAccount.length() < 6) {
                        buttonDeleteAccount.isEnabled = false
                    } else {
                        buttonDeleteAccount.isEnabled = true
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }

            })

            etCurrentPasswordAnonymiseData.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Same 6-character gate, applied to the anonymise button.
                    if (etCurrentPasswordAnonymiseData.length() < 6) {
                        buttonAnonymiseData.isEnabled = false
                    } else {
                        buttonAnonymiseData.isEnabled = true
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }

            })


        }

    }

    fun scheduleScroll() {
        // Handler() without a Looper binds to the calling thread's looper, which here is the main
        // thread of the click handler.
        val handler = Handler()
        handler.postDelayed({
            binding.nestedLayout.fullScroll(View.FOCUS_DOWN)
        }, 400)
    }



    fun changePassword(type: Int) {
        val paramObject = JSONObject()
        // Falls back to "1" when no store id is saved.
        paramObject.put("store_id", PreferenceConnector.getString2(context, "storeid", "1"))
        val user = PreferenceConnector.getUserDataNew(context)
        // Assumes a saved user whose data is non-null; otherwise the assertion throws.
        paramObject.put("customer_id", user.data!!.cid)
        if (type == 1) {
            paramObject.put("current_password", binding.etCurrentPasswordDownloadData.text.toString().trim())
        } else if (type == 2) {
            paramObject.put("current_password", binding.etCurrentPasswordAnonymiseData.text.toString().trim())
        } else {
            paramObject.put("user_comment", binding.etComment.text.toString().trim())
            paramObject.put("current_password", binding.etCurrentPasswordDeleteAccount.text.toString().trim())
        }
        val tempparam = paramObject.toString()
        // Only the encrypted string is passed to the view model; the plain JSON is not sent.
        val enc_param = NativeUtils.encryptRequest(context, tempparam, 1)

        viewModel.fetchPrivacySettings(enc_param, type)
        LOG.logMessage("changePasswordRequest type " + type)

        // Cancels any collector left from an earlier request, so two collectors never react to the
        // same flow at once.
        job?.cancel()
        // Shown at once so the progress indicator appears before the flow emits its first Loading
        // state.
        progressDialog!!.show()
        job = lifecycleScope.launch {
            // Null values and repeats of the same state are skipped. collectLatest abandons
            // handling of a state once a newer one arrives.
            viewModel.privacySettingsFlow
                .filterNotNull()
                .distinctUntilChanged()
                .collectLatest { state ->
                    when (state) {
                        is ApiResult.Loading -> {
                            progressDialog!!.show()
                        }

                        is ApiResult.Success -> {
                            progressDialog!!.dismiss()
                            state.data?.let { data ->
                                if (data.error == true) {
                                    Toast.makeText(context, data.msg, Toast.LENGTH_SHORT).show()
                                } else {
                                    Toast.makeText(context, data.msg, Toast.LENGTH_SHORT).show()
                                    finish()
                                }
                            }
                            // The collector stops after a success, so later emissions cannot toast
                            // or finish again. The Error branch does not cancel it, so collection
                            // continues after an error.
                            job?.cancel()
                        }

                        is ApiResult.Error -> {
                            progressDialog!!.dismiss()
                            LOG.logMessageWithTag("ERROR", "error log > ${state.message}")
                            Toast.makeText(context, state.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
        }
    }
}
