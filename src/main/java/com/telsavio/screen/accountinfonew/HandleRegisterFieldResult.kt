/*
 * Handles the registration-field request result. On success it stores the returned data on the
 * activity, shows the user name view after a delay and requests the user's details. On error it
 * dismisses the progress dialog, logs and shows the message. Both outcomes cancel the shared
 * collecting job so collection stops after the first final result, while Loading does nothing.
 */
package com.telsavio.screen.accountinfonew

import android.view.View
import android.widget.Toast
import com.app.mazade.ubuy.utils.LOG
import com.telsavio.R
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.accountinfo.AddressDynamicData
import com.telsavio.api.model.accountinfo.RegisterUserInfo
import kotlinx.coroutines.Job
import kotlin.jvm.internal.Ref

suspend fun handleRegisterFieldResult(
    it: ApiResult<RegisterUserInfo>,
    activity: AccountInfoActivityNew,
    collectJob: Ref.ObjectRef<Job?>
) {
    if (it is ApiResult.Success) {
        collectJob.element?.cancel()
        // Both data and its addressFields must be present; otherwise only the server's msg is
        // shown as a long toast.
        if (it.data?.data != null && it.data.data!!.addressFields != null) {
            activity.phoneCodeData = (it.data.data)
            activity.addressFields = (it.data.data!!.addressFields as ArrayList<AddressDynamicData>?)
            // Posted on the activity's handler to run 500 ms later rather than at once.
            activity.getHandler().postDelayed(Runnable {
                activity.findViewById<View>(R.id.userName).setVisibility(View.VISIBLE)
            }, 500)
            activity.requestUserDetail()
        } else Toast.makeText(activity.context, it.data?.msg, Toast.LENGTH_LONG).show()
    } else if (it is ApiResult.Error) {
        collectJob.element?.cancel()
        activity.progressDialog!!.dismiss()
        LOG.logMessageWithTag("ERROR", "error log > " + it.message)
        Toast.makeText(activity.context, it.message, Toast.LENGTH_SHORT).show()
    }
}
