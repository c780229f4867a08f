/*
 * Applies an account-update result. On success with a data payload it copies the new image and
 * full name into the saved user record, stores any returned login token, confirms with a toast and
 * finishes the host screen when the context is an Activity. A success without data shows the
 * response message, and an error shows its message.
 */
package com.telsavio.screen.compose.useraccount

import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.accountinfo.AccountInfo

/**
 * Top-level helper: handles ApiResult<AccountInfo> after an account update.
 * Updates local preferences with new customer image, name, and login token on success.
 */
fun handleAccountUpdateResult(
    result: ApiResult<AccountInfo>,
    context: Context
) {
    when (result) {
        is ApiResult.Loading -> {}
        is ApiResult.Success -> {
            val info = result.data
            if (info != null) {
                val data = info.data
                if (data != null) {
                    // The saved user is read, edited and written back; when user.data is null both
                    // assignments are skipped but the record is still saved.
                    val user = PreferenceConnector.getUserDataNew(context)
                    user.data?.customerImage = data.customerImage
                    user.data?.name = data.fullname
                    PreferenceConnector.saveUserDataNew(context, user)
                    data.loginToken?.let { PreferenceConnector.setString(context, "login_token_session", it) }
                    Toast.makeText(context, "Account information updated", Toast.LENGTH_SHORT).show()
                    (context as? Activity)?.finish()
                } else {
                    Toast.makeText(context, info.msg, Toast.LENGTH_LONG).show()
                }
            }
        }
        is ApiResult.Error -> {
            Toast.makeText(context, result.message, Toast.LENGTH_SHORT).show()
        }
    }
}
