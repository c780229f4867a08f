/*
 * Turns the result of an email-change request into Compose dialog state. Loading raises the
 * spinner flag, and success shows the server message as a toast. When the response reports no
 * error, success also stores the update id and swaps the email input dialog for the OTP dialog. A
 * failure clears the pending email.
 */
package com.telsavio.screen.compose.useraccount

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.updateemail.UpdateUserEmail

fun handleEmailUpdateResult(
    result: ApiResult<UpdateUserEmail>,
    context: Context,
    isOtpLoading: MutableState<Boolean>,
    emailUpdateId: MutableState<String?>,
    showEmailOTPDialog: MutableState<Boolean>,
    showEmailInputDialog: MutableState<Boolean>,
    newEmailToVerify: MutableState<String?>
) {
    when (result) {
        is ApiResult.Loading -> isOtpLoading.value = true
        is ApiResult.Success -> {
            isOtpLoading.value = false
            Toast.makeText(context, result.data?.msg, Toast.LENGTH_SHORT).show()
            // A null body or a true error flag leaves both dialogs as they are, so only the toast
            // appears.
            if (result.data?.error == false) {
                emailUpdateId.value = result.data.data?.update_id
                showEmailOTPDialog.value = true
                showEmailInputDialog.value = false
                showEmailOTPDialog.value = true
            }
        }
        is ApiResult.Error -> {
            isOtpLoading.value = false
            newEmailToVerify.value = null
            Toast.makeText(context, result.message, Toast.LENGTH_SHORT).show()
        }
    }
}
