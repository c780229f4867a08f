/*
 * Clears the error shown on a login-screen input as soon as its text changes, picking the branch
 * by the view id of the one EditText it watches. It writes straight into the activity's binding
 * and fields, so the binding must exist before any text change arrives. The email branch also
 * stores the trimmed email while the mode contains "login".
 */
package com.telsavio.screen.login

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.core.content.ContextCompat
import com.telsavio.R

class EditTextChangeListener(
    private val text: EditText,
    private val activity: NewLoginActivity
) : TextWatcher {

    override fun beforeTextChanged(
        charSequence: CharSequence,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(
        charSequence: CharSequence,
        start: Int,
        before: Int,
        count: Int
    ) {
    }

    override fun afterTextChanged(editable: Editable) {
        when (text.id) {
            R.id.et_email -> {
                activity.binding.layoutEmail.isErrorEnabled = false
                // The check ignores case, so any mode string containing "login" counts.
                if (activity.loginMode.contains("login", ignoreCase = true)) {
                    activity.loginEmail = activity.binding.etEmail.text.toString().trim()
                }
            }

            R.id.et_password -> activity.binding.layPassword.isErrorEnabled = false
            R.id.et_password_register -> activity.binding.layPasswordRegister.isErrorEnabled = false
            R.id.otp_view -> activity.binding.otpView.resetState()
            R.id.et_confm_password -> {
                activity.binding.layConfmPassword.isErrorEnabled = false
                // Sign-up is enabled and restyled only when both passwords match after trimming,
                // so "abc " equals "abc"; a mismatch leaves the button as it was.
                if (activity.binding.etPasswordRegister.text.toString().trim() == activity.binding.etConfmPassword.text.toString().trim()) {
                    activity.binding.signUp.isEnabled = true
                    activity.binding.signUp.setTextColor(ContextCompat.getColor(activity.activityContext, R.color.ubuy_white))
                    activity.binding.signUp.setBackgroundResource(R.drawable.login_btn_bg)
                    activity.binding.signUp.backgroundTintList = ContextCompat.getColorStateList(
                        activity.context!!,
                        R.color.app_color
                    )
                }
            }
        }
    }

}
