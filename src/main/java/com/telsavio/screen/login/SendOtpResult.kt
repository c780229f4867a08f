/*
 * Handles each state of the request that sends an OTP. A loader covers the wait, and a success
 * with data goes to onSentOtpResponse. An error puts the button the user pressed back into its
 * enabled look. The loginType argument decides which button that is: "register" means sign-up, and
 * any other value means login. Both final states cancel the job in collectJob so collection ends.
 */
package com.telsavio.screen.login

import android.widget.Toast
import androidx.core.content.ContextCompat
import com.app.mazade.ubuy.utils.Utils
import com.telsavio.R
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.newlogin.SentOtpData
import kotlinx.coroutines.Job

internal fun NewLoginActivity.handleSendOtpResult(
    collectJob: kotlin.jvm.internal.Ref.ObjectRef<Job>,
    loginType: String,
    result: ApiResult<SentOtpData>
) {
    when (result) {
        is ApiResult.Loading -> {
            transparentProgressLoader.show()
        }
        is ApiResult.Success -> {
            transparentProgressLoader.dismiss()
            result.data?.let { sentOtpData ->
                onSentOtpResponse(sentOtpData)
            } ?: run {
                // A success without data still shows the result's message as a short toast.
                Toast.makeText(activityContext, result.message, Toast.LENGTH_SHORT).show()
            }
            collectJob.element?.cancel()
        }
        is ApiResult.Error -> {
            transparentProgressLoader.dismiss()
            Utils.showToastText(activityContext, result.message)
            // The comparison is exact and case sensitive, so only the literal "register" restores
            // sign-up.
            if (loginType == "register") {
                binding.signUp.isEnabled = true
                binding.signUp.setTextColor(
                    ContextCompat.getColor(
                        activityContext,
                        R.color.ubuy_white
                    )
                )
                binding.signUp.setBackgroundResource(R.drawable.login_btn_bg)
                binding.signUp.backgroundTintList = ContextCompat.getColorStateList(
                    context!!,
                    R.color.app_color
                )
            } else {
                binding.loginIn.isEnabled = true
                binding.loginIn.setBackgroundResource(R.drawable.login_btn_bg)
                binding.loginIn.setTextColor(
                    ContextCompat.getColor(
                        context!!,
                        R.color.ubuy_white
                    )
                )
                binding.loginIn.backgroundTintList = ContextCompat.getColorStateList(
                    context!!,
                    R.color.app_color
                )
                // The login path also hides any password error left from the failed attempt.
                binding.layPassword.isErrorEnabled = false
            }
            collectJob.element?.cancel()
        }
    }
}
