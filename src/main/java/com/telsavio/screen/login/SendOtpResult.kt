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
                forwardSentOtpResponse(sentOtpData)
            } ?: run {
                Toast.makeText(activityContext, result.message, Toast.LENGTH_SHORT).show()
            }
            collectJob.element?.cancel()
        }
        is ApiResult.Error -> {
            transparentProgressLoader.dismiss()
            Utils.showToastText(activityContext, result.message)
            if (loginType == "register") {
                binding.btnRegister.isEnabled = true
                binding.btnRegister.setTextColor(
                    ContextCompat.getColor(
                        activityContext,
                        R.color.ubuy_white
                    )
                )
                binding.btnRegister.setBackgroundResource(R.drawable.login_btn_bg)
                binding.btnRegister.backgroundTintList = ContextCompat.getColorStateList(
                    context!!,
                    R.color.app_color
                )
            } else {
                binding.btnLogin.isEnabled = true
                binding.btnLogin.setBackgroundResource(R.drawable.login_btn_bg)
                binding.btnLogin.setTextColor(
                    ContextCompat.getColor(
                        context!!,
                        R.color.ubuy_white
                    )
                )
                binding.btnLogin.backgroundTintList = ContextCompat.getColorStateList(
                    context!!,
                    R.color.app_color
                )
                binding.passwordInputLayout.isErrorEnabled = false
            }
            collectJob.element?.cancel()
        }
    }
}
