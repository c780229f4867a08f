/*
 * Collects results of a flow of ApiResult<NewLoginData> for the login activity. Every non-null
 * Success shows the server message as a toast, and a valid payload is also forwarded to
 * handleLoginStatus with status 3 and the stored responseType. Success hides the shared loader 700
 * ms later through a main-looper Handler, while Error hides it at once. Both cancel the job held
 * in collectJob, ending collection after the first final result.
 */
package com.telsavio.screen.login

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.MyToast
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.newlogin.NewLoginData
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class ServerRequestForVerifyTwoFactorRecoveryCollector (
    private val activity: NewLoginActivity,
    private val collectJob: Ref.ObjectRef<Job?>,
    private val responseType: Int
) :
    FlowCollector<ApiResult<NewLoginData>> {
    override suspend fun emit(result: ApiResult<NewLoginData>) {
        when (result) {
            is ApiResult.Success -> {
                if (result.data != null) {
                    if (!result.data.error && result.data.data != null) {
                        Toast.makeText(activity.activityContext, result.data.msg, Toast.LENGTH_SHORT).show()
                        activity.handleLoginStatus(3, result.data,responseType)
                    } else {
                        Toast.makeText(activity.activityContext, result.data.msg, Toast.LENGTH_SHORT).show()
                    }
                }
                // The delayed dismiss is posted for null and failed payloads too and runs on the
                // main thread whatever thread emit is on; an exception from creating the Handler
                // or posting is dropped.
                try {
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({ dismissProgressDialog(activity) }, 700)
                } catch (e: Exception) {
                }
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
        private fun dismissProgressDialog(activity: NewLoginActivity) {
            activity.transparentProgressLoader.dismiss()
        }
    }
}
