/*
 * Turns each login result from a flow of ApiResult<NewLoginData> into loader, dialog and toast
 * actions on NewLoginActivity. Loading shows the activity's shared transparent loader. Success and
 * Error both cancel the job held in collectJob, so collection stops after the first final result.
 * A valid payload goes to onLoginResponse unless its code is "2", which opens a confirm dialog
 * instead. The caller must store the collecting Job in collectJob before results arrive; while it
 * is null, every cancel call does nothing.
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

class ServerRequestForUserLoginWithGoogleCollector(
    private val activity: NewLoginActivity,
    private val collectJob: Ref.ObjectRef<Job?>
) :
    FlowCollector<ApiResult<NewLoginData>> {
    override suspend fun emit(result: ApiResult<NewLoginData>) {
        when (result) {
            is ApiResult.Success -> {
                // A null payload shows nothing and leaves the loader as it is; only the cancel
                // below runs.
                if (result.data != null) {
                    if (!result.data.error && result.data.data != null) {
                        // Code "2" dismisses the loader, shows a dialog, cancels the job and
                        // returns, which skips forwarding.
                        if (result.data.code == "2") {
                            activity.transparentProgressLoader.dismiss()
                            // The lambda sends the dialog's choice back to handleDialogChoice,
                            // with contact-us and cancel as the button labels.
                            Utils.showConfirmDialog(result.data.msg, activity.activityContext, { i: Int -> handleDialogChoice(activity, i) }, R.string.fragment_main_btn_contact_us, R.string.cancel)
                            collectJob.element?.cancel()
                            return
                        }
                        // Forwards the payload with the fixed number 10000140 and dismisses the
                        // loader only afterwards; an exception from dismiss is printed, not
                        // rethrown.
                        activity.onLoginResponse(result.data, 10000140)
                        try {
                            activity.transparentProgressLoader.dismiss()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        activity.transparentProgressLoader.dismiss()
                        Toast.makeText(activity.activityContext, result.data.msg, Toast.LENGTH_SHORT)
                            .show()
                    }
                }
                // Runs after every Success branch except code "2", which cancels and returns on
                // its own.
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
         * Only choice 3 does anything: it calls refreshChat when a network is available and shows
         * the no-network toast otherwise.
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
