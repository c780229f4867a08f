/*
 * Handles each state of the request that resends the two-factor code, showing the progress loader
 * while loading and hiding it on either final result. A success carrying data, or an error,
 * restarts the countdown on the OTP sheet, and only the message differs. A success with null data
 * shows nothing and leaves the countdown alone.
 */
package com.telsavio.screen.login

import android.widget.Toast
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.MyToast
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.newlogin.NewLoginData
import kotlinx.coroutines.Job

internal fun NewLoginActivity.handleResendTwoFactorOtpResult(
    collectJob: kotlin.jvm.internal.Ref.ObjectRef<Job>,
    result: ApiResult<NewLoginData>
) {
    when (result) {
        is ApiResult.Loading -> {
            transparentProgressLoader.show()
        }
        is ApiResult.Success -> {
            transparentProgressLoader.dismiss()
            result.data?.let { responseData ->
                if (!responseData.error && responseData.data != null) {
                    MyToast.show(context, responseData.msg, false)
                    twoStepOtpSheet.startCountdown()
                } else {
                    Toast.makeText(activityContext, responseData.msg, Toast.LENGTH_SHORT).show()
                    twoStepOtpSheet.startCountdown()
                }
            }
            // Stops the collecting job after a final result so no later states reach this handler;
            // Loading leaves it running.
            collectJob.element?.cancel()
        }
        is ApiResult.Error -> {
            collectJob.element?.cancel()
            transparentProgressLoader.dismiss()
            twoStepOtpSheet.startCountdown()
            MyToast.show(context, result.message, false)
            LOG.logMessageWithTag("ERROR", "error log > " + result.message)
        }
    }
}
