/*
 * Applies the result of OTP verification for a new email. On a success that reports no error, it
 * closes the OTP dialog, writes the pending email into the field map, refetches account info and
 * finishes the host Activity when the context is one. Errors only stop loading and show a toast,
 * so the OTP dialog stays open for another attempt.
 */
package com.telsavio.screen.compose.useraccount

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.accountinfo.EmailOtpData
import com.telsavio.api.viewmodel.AppViewModel

fun handleEmailVerifyResult(
    result: ApiResult<EmailOtpData>,
    context: Context,
    viewModel: AppViewModel,
    isOtpLoading: MutableState<Boolean>,
    showEmailOTPDialog: MutableState<Boolean>,
    newEmailToVerify: MutableState<String?>,
    fieldValues: MutableState<MutableMap<String, String>>
) {
    when (result) {
        is ApiResult.Loading -> isOtpLoading.value = true
        is ApiResult.Success -> {
            isOtpLoading.value = false
            Toast.makeText(context, result.data?.msg, Toast.LENGTH_LONG).show()
            if (result.data?.error == false) {
                showEmailOTPDialog.value = false

                newEmailToVerify.value?.let { newEmail ->
                    val currentMap = fieldValues.value.toMutableMap()
                    currentMap["email"] = newEmail
                    fieldValues.value = currentMap
                }

                fetchAccountInfo(viewModel, context)

                (context as? Activity)?.finish()
            }
        }
        is ApiResult.Error -> {
            isOtpLoading.value = false
            Toast.makeText(context, result.message ?: "Verification failed", Toast.LENGTH_SHORT).show()
        }
    }
}
