/*
 * Handles the email-OTP verification result with null-safe dialog calls. Only a success whose
 * payload has error == false reports true through onResult and then finishes the activity.
 */
package com.telsavio.screen.accountinfonew

import android.widget.Toast
import com.app.mazade.ubuy.utils.MyToast
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.accountinfo.EmailOtpData
import kotlinx.coroutines.Job
import kotlin.jvm.internal.Ref

/**
 * Handle result from Verify Email OTP API
 */
internal fun AccountInfoActivityNew.handleVerifyEmailOtpResult(
    result: ApiResult<EmailOtpData>,
    collectJob: Ref.ObjectRef<Job?>,
    onResult: (Boolean) -> Unit
) {
    when (result) {

        is ApiResult.Loading -> {
            progressDialog?.show()
        }

        is ApiResult.Success -> {
            collectJob.element?.cancel()
            progressDialog?.dismiss()

            val data = result.data
            // The message shows on every success, including ones flagged as errors or with null
            // data.
            Toast.makeText(context, data?.msg, Toast.LENGTH_LONG).show()
            if (data?.error == false) {
                onResult(true)
                finish()
            }
        }

        is ApiResult.Error -> {
            collectJob.element?.cancel()
            progressDialog?.dismiss()

            // A fixed text is used when the error carries no message.
            val errorMsg = result.message ?: "Verification failed"
            MyToast.show(context, errorMsg, false)
        }
    }
}
