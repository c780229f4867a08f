/*
 * Processes the account-details result: on success it merges the image and display name into the
 * stored user record, saves the login token and passes the details to handleAccountInfo. On error
 * it logs the message and shows a toast.
 */
package com.telsavio.screen.accountinfonew

import android.widget.Toast
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.accountinfo.AccountInfo
import com.telsavio.api.model.accountinfo.AccountInfoData
import kotlinx.coroutines.Job
import kotlin.jvm.internal.Ref

/**
 * Handles result of fetching user details
 */
internal fun AccountInfoActivityNew.handleUserDetailResult(
    result: ApiResult<AccountInfo>,
    collectJob: Ref.ObjectRef<Job?>
) {

    when (result) {
        is ApiResult.Loading -> {

        }

        is ApiResult.Success -> {
            // Cancelling the collector means no further results arrive after a success, while
            // Loading results leave the shimmer running.
            collectJob.element?.cancel()
            stopShimmer()

            val data = result.data

            val userDetail: AccountInfo? = data
            // A success with null data only stops the shimmer and shows nothing.
            if (userDetail != null) {
                val accountData: AccountInfoData? = userDetail.data
                if (accountData != null) {

                    val userData =
                        PreferenceConnector.getUserDataNew(
                            context
                        )
                    // The !! needs a stored user record with non-null data, or this throws.
                    val dataBody =
                        userData.data!!

                    dataBody.customerImage = accountData.customerImage
                    // Name preference is a non-empty name, then a non-empty fullname, then
                    // firstname joined with lastname.
                    if (accountData.name?.isNotEmpty() == true) {
                        dataBody.name = accountData.name
                    }else if (accountData.fullname?.isNotEmpty() == true) {
                        dataBody.name = accountData.fullname
                    }else{
                        dataBody.name = accountData.firstname+accountData.lastname
                    }

                    // Saved after the edits so the changed record is what gets persisted.
                    PreferenceConnector.saveUserDataNew(
                        context,
                        userData
                    )

                    val userNewData =accountData.loginToken
                    PreferenceConnector.setString(context, "login_token_session" , userNewData)

                    // Stored on the activity first, and handleAccountInfo then receives that same
                    // object.
                    accountInfo = userDetail

                    handleAccountInfo(
                        accountInfo!!
                    )
                } else {
                    Toast.makeText(
                        context,
                        userDetail.msg,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }

        is ApiResult.Error -> {
            stopShimmer()
            LOG.logMessageWithTag(
                "ERROR",
                "error log > " + result.message
            )
            Toast.makeText(
                context,
                result.message,
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
