/*
 * Handles results of the add or update address request. Success with a payload and a non-empty msg
 * closes a visible OTP sheet, shows a message dialog, writes "address_exit" and logs an event. A
 * success flagged as an error shows an info dialog instead. The user's answer in the message
 * dialog reaches onUpdateDialogResult, which writes "isUpdateAddress" and may finish the activity.
 */
package com.telsavio.screen.address

import com.app.mazade.ubuy.utils.DialogUtils
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.address.UpdateAddressData
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

internal class TriggerAddUpdateAddressCollector(
    private val activity: AddressDetailActivity,
    private val collectJob: Ref.ObjectRef<Job?>,
) {
    suspend fun collect(result: ApiResult<UpdateAddressData>) {
        when (result) {
            is ApiResult.Loading -> activity.progressDialog!!.show()
            is ApiResult.Success -> {
                activity.progressDialog!!.dismiss()
                val msg = result.data?.msg
                // All three are needed; a success with a payload but an empty msg shows nothing
                // and only cancels the job.
                if (result.data?.data != null && msg != null && msg.isNotEmpty()) {
                    if (activity.otpBottomSheet != null) {
                        activity.otpBottomSheet!!.let { sheet ->
                            if (sheet.isShowing()) sheet.dismiss()
                        }
                    }
                    // The dialog callback passes the chosen action id to onUpdateDialogResult.
                    DialogUtils.showCancelableMessageDialog(
                        activity.context,
                        { action -> onUpdateDialogResult(activity, action) }, msg,
                        activity.getString(R.string.ok_caps), false
                    )
                    // This is written before the user answers; choosing yes writes it again.
                    PreferenceConnector.saveBoolean(activity.context, "address_exit", true)
                    activity.logAddressEvent()
                } else if (result.data?.error == true) {
                    val msg1 = result.data?.msg
                    // An error flag with an empty or null msg shows no dialog.
                    if (msg1 != null && msg1.isNotEmpty()) {
                        DialogUtils.showInfoMessageDialog(activity.context, null, msg1, true)
                    }
                }
                // Every success cancels the job, whichever branch ran.
                collectJob.element?.cancel()
            }
            is ApiResult.Error -> {
                // An error result dismisses the dialog, logs the message and sets
                // "isUpdateAddress" to false, without cancelling the job.
                activity.progressDialog!!.dismiss()
                LOG.logMessageWithTag("ERROR", "error log > ${result.message}")
                PreferenceConnector.saveBoolean(activity.context, "isUpdateAddress", false)
            }
        }
    }

    companion object {
        /**
         * Yes finishes the activity and sets "isUpdateAddress" true; the writes after finish()
         * still run because the call returns normally. Any other action id sets it false.
         */
        fun onUpdateDialogResult(activity: AddressDetailActivity, action: Int) {
            if (action == R.id.yes) {
                PreferenceConnector.saveBoolean(activity.context, "address_exit", true)
                activity.finish()
                PreferenceConnector.saveBoolean(activity.context, "isUpdateAddress", true)
            } else {
                PreferenceConnector.saveBoolean(activity.context, "isUpdateAddress", false)
            }
        }
    }
}
