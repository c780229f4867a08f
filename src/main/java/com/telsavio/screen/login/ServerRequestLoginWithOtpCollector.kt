/*
 * Maps each result from a flow of ApiResult<NewLoginData> onto NewLoginActivity's loader, dialogs
 * and toasts after an OTP login request. Loading shows the shared transparent loader. Success and
 * Error cancel the job in collectJob, so only the first final result is handled. A valid payload
 * goes to onLoginResponse with the fixed number 10000192 unless its code is "2", which shows a
 * confirm dialog instead. The cancel calls take effect only once the caller has put the collecting
 * Job into collectJob.
 */
package com.telsavio.screen.login

import android.widget.Toast
import com.app.mazade.ubuy.utils.AuthOnClickWrapper
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.MyToast
import com.app.mazade.ubuy.utils.Utils
import com.telsavio.R
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.newlogin.NewLoginData
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class ServerRequestLoginWithOtpCollector (
    private val activity: NewLoginActivity,
    private val collectJob: Ref.ObjectRef<Job?>
) :
    FlowCollector<ApiResult<NewLoginData>> {
    /**
     * Each emission is handled on its own; the loader reference is shared with the activity, so
     * show and dismiss here act on the same dialog as other screens' calls.
     */
    override suspend fun emit(result: ApiResult<NewLoginData>) {
        when (result) {
            is ApiResult.Success -> {
                if (result.data != null) {
                    if (!result.data.error && result.data.data != null) {
                        // Code "2" shows a dialog with contact-us and cancel buttons. It
                        // dismisses the loader, cancels the job and returns before forwarding.
                        if (result.data.code == "2") {
                            activity.transparentProgressLoader.dismiss()
                            // The dialog's choice comes back through handleDialogChoice, and
                            // nothing else runs after this path returns.
                            Utils.showConfirmDialog(
                                result.data.msg,
                                activity.activityContext,
                                { i -> handleDialogChoice(activity, i) },
                                R.string.fragment_main_btn_contact_us,
                                R.string.cancel
                            )
                            collectJob.element?.cancel()
                            return
                        }
                        // The loader is dismissed only after the activity has handled the payload;
                        // a failing dismiss is printed and does not stop the cancel below.
                        activity.onLoginResponse(
                            result.data,
                            10000192
                        )
                        try {
                            activity.transparentProgressLoader.dismiss()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        activity.transparentProgressLoader.dismiss()
                        Toast.makeText(
                            activity.activityContext,
                            result.data.msg,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                // Reached for a null payload, a valid payload and a failed payload alike. A null
                // payload neither dismisses the loader nor shows a message.
                collectJob.element?.cancel()
            }

            is ApiResult.Error -> {
                collectJob.element?.cancel()
                activity.transparentProgressLoader.dismiss()
                MyToast.show(activity.context, result.message, false)
                LOG.logMessageWithTag("ERROR", "error log > " + result.message)
            }

            is ApiResult.Loading -> activity.transparentProgressLoader.show()
        }
    }

    companion object {
        /**
         * Acts only when the chosen value is 3, calling refreshChat if a network is available and
         * otherwise showing the no-network toast. Any other choice, such as cancel, does nothing.
         */
        private fun handleDialogChoice(activity: NewLoginActivity, i: Int) {
            if (i == 3) {
                if (Utils.isNetworkAvailable(activity.activityContext)) {
                    AuthOnClickWrapper.refreshChat(activity.activityContext)
                } else {
                    Toast.makeText(
                        activity.activityContext,
                        R.string.no_network,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
}
