/*
 * Applies the user-detail update result. On success it copies the returned image and name into the
 * stored login data, saves the returned token under login_token_session and shows a dialog whose
 * action finishes the activity. On error it dismisses the progress dialog, logs and toasts the
 * message. The shared job is cancelled on success and error, not on loading.
 */
package com.telsavio.screen.accountinfonew

import android.widget.Toast
import com.app.mazade.ubuy.utils.DialogUtils
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.accountinfo.AccountInfo
import kotlinx.coroutines.Job
import kotlin.jvm.internal.Ref

suspend fun handleUpdateUserDetailResult(
    it: ApiResult<AccountInfo>,
    activity: AccountInfoActivityNew,
    collectJob: Ref.ObjectRef<Job?>
) {
    if (it is ApiResult.Loading) {
        activity.progressDialog!!.show()
    } else if (it is ApiResult.Success) {
        // The dialog is dismissed before any null check, so a success with null data still hides
        // it.
        activity.progressDialog!!.dismiss()
        if (it.data != null) {
            if (it.data.data != null) {
                // The saved user data is read, edited in place and written back below, so its
                // other fields keep their stored values.
                val loginData = PreferenceConnector.getUserDataNew(activity.context)
                loginData.data!!.customerImage = (it.data.data?.customerImage)
                // The name falls back in order: name, then fullname, then firstname and lastname
                // joined directly with no separator, so "Ann" and "Lee" become "AnnLee".
                if (!it.data.data!!.name.isNullOrEmpty()) {
                    loginData.data.name = (it.data.data!!.name)
                } else if (!it.data.data!!.fullname.isNullOrEmpty()) {
                    loginData.data.name = (it.data.data!!.fullname)
                } else {
                    val firstName = it.data.data?.firstname
                    val lastName = it.data.data?.lastname
                    loginData.data.name = (firstName + lastName)
                }
                PreferenceConnector.saveUserDataNew(activity.context, loginData)

                val token = it.data.data?.loginToken
                PreferenceConnector.setString(
                    activity.context,
                    "login_token_session",
                    token
                )
                DialogUtils.showCancelableMessageDialog(
                    activity.context,
                    { activity.finish() }, activity.getString(
                        R.string.account_information_update
                    ), activity.getString(R.string.ok_caps), false
                )

            } else Toast.makeText(activity.context, it.data.msg, Toast.LENGTH_LONG).show()
        }
        // Reached for every success, including one with null data that shows nothing.
        collectJob.element?.cancel()
    } else if (it is ApiResult.Error) {
        collectJob.element?.cancel()
        activity.progressDialog!!.dismiss()
        LOG.logMessageWithTag("ERROR", "error log > " + it.message)
        Toast.makeText(activity.context, it.message, Toast.LENGTH_SHORT).show()
    }
}
