/*
 * Turns each ApiResult from registering with an OTP into effects on NewLoginActivity. Loading
 * shows the transparent loader. Success sends the response to onLoginResponse, to a dialog or to a
 * toast. Error shows and logs the message. Every result except Loading cancels the Job held in
 * collectJob, so collection stops after one answer. The loader closes at once on Error or code
 * "2", but 700 ms later on other successes.
 */
package com.telsavio.screen.login

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.app.mazade.ubuy.utils.AuthOnClickWrapper
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.MyToast
import com.app.mazade.ubuy.utils.Utils
import com.telsavio.R
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.newlogin.NewLoginData
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

// Handles the "contact us" button of the blocked-account dialog.
private fun handleRetryAction(activity: NewLoginActivity, action: Int) {
    // Only action 3 does anything. Any other value the dialog reports is ignored.
    if (action == 3) {
        if (Utils.isNetworkAvailable(activity.activityContext)) {
            AuthOnClickWrapper.refreshChat(activity.activityContext)
        } else {
            Toast.makeText(
                activity.activityContext,
                R.string.no_network,
                Toast.LENGTH_SHORT,
            ).show()
        }
    }
}

private fun dismissLoader(activity: NewLoginActivity) {
    activity.transparentProgressLoader.dismiss()
}

/**
 * Runs once per emission. The caller may assign the Job to the Ref after starting collection, and
 * this still reaches it; a null element is skipped.
 */
internal fun handleRegisterWithOtpResult(
    activity: NewLoginActivity,
    it: ApiResult<NewLoginData>,
    pass: String?,
    collectJob: Ref.ObjectRef<Job?>,
) {
    when (it) {
        is ApiResult.Loading -> {
            activity.transparentProgressLoader.show()
        }

        is ApiResult.Success -> {
            val data = it.data
            if (data != null) {
                if (!data.error && data.data != null) {
                    // Code "2" closes the loader, shows the blocked-account dialog, cancels the job
                    // and returns early.
                    if (data.code == "2") {
                        dismissLoader(activity)
                        Utils.showConfirmDialog(
                            data.msg,
                            activity.activityContext,
                            { action -> handleRetryAction(activity, action) },
                            R.string.fragment_main_btn_contact_us,
                            R.string.cancel,
                        )
                        collectJob.element?.cancel()
                        return
                    }
                    // A null or empty pass selects 10000193. Any other pass selects 10000194.
                    if (pass != null && pass.isNotEmpty()) {
                        activity.onLoginResponse(data, 10000194)
                    } else {
                        activity.onLoginResponse(data, 10000193)
                    }
                } else {
                    // Reached when error is true or the inner data is null. The server message is
                    // shown as it is.
                    Toast.makeText(activity.activityContext, data.msg, Toast.LENGTH_SHORT).show()
                }
            }
            // The loader closes 700 ms later on the main looper, and any scheduling exception is
            // swallowed. This step also runs when data is null.
            try {
                val mHandler = Handler(Looper.getMainLooper())
                mHandler.postDelayed(
                    {
                        dismissLoader(activity)
                    },
                    700,
                )
            } catch (e: Exception) {
            }
            collectJob.element?.cancel()
        }

        is ApiResult.Error -> {
            collectJob.element?.cancel()
            activity.transparentProgressLoader.dismiss()
            MyToast.show(activity.context, it.message, false)
            LOG.logMessageWithTag("ERROR", "error log > ${it.message}")
        }
    }
}
