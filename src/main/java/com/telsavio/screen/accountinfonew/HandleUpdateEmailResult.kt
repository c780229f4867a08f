/*
 * Handles each state of the update-email request. Loading shows the progress dialog, and both
 * success and error cancel the collecting job and dismiss the dialog. A success whose error flag
 * is false also opens the OTP dialog for the given email.
 */
package com.telsavio.screen.accountinfonew

import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.MyToast
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.updateemail.UpdateUserEmail
import kotlinx.coroutines.Job
import kotlin.jvm.internal.Ref

suspend fun handleUpdateEmailResult(
    it: ApiResult<UpdateUserEmail>,
    activity: AccountInfoActivityNew,
    collectJob: Ref.ObjectRef<Job?>,
    email: String
) {
    if (it is ApiResult.Loading) {
        activity.progressDialog!!.show()
    } else if (it is ApiResult.Success) {
        collectJob.element?.cancel()
        activity.progressDialog!!.dismiss()

        MyToast.show(activity.context, it.data!!.msg, true)
        // The comparison is with false, so a null error flag skips the OTP dialog; update_id may
        // be null when passed.
        if (it.data.error == false)
            activity.showOtpDialog(activity.context, email, it.data.data?.update_id)

    } else if (it is ApiResult.Error) {
        collectJob.element?.cancel()
        activity.progressDialog!!.dismiss()
        LOG.logMessageWithTag("ERROR", "error log > " + it.message)

        MyToast.show(activity.context, it.message, false)
    }
}
