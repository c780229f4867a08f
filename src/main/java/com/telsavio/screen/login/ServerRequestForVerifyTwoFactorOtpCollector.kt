/*
 * Handles results of a flow of ApiResult<NewLoginData> for the login activity. A valid payload
 * goes to handleLoginStatus with status 3 and the responseType given at construction. Loading
 * shows the shared loader, and Success or Error cancels the job in collectJob, so collection stops
 * after the first final result.
 */
package com.telsavio.screen.login

import android.widget.Toast
import com.app.mazade.ubuy.utils.LOG
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.newlogin.NewLoginData
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class ServerRequestForVerifyTwoFactorOtpCollector (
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
                        // This branch does not dismiss the loader itself; only the failure branch
                        // below does, and a null payload dismisses nothing.
                        activity.handleLoginStatus(3, result.data,responseType)
                    } else {
                        activity.transparentProgressLoader.dismiss()
                        Toast.makeText(activity.activityContext, result.data.msg, Toast.LENGTH_SHORT).show()
                    }
                }
                collectJob.element?.cancel()
            }

            is ApiResult.Error -> {
                collectJob.element?.cancel()
                activity.transparentProgressLoader.dismiss()
                Toast.makeText(activity.activityContext, result.message, Toast.LENGTH_SHORT).show()
                LOG.logMessageWithTag("ERROR", "error log > " + result.message)
            }

            is ApiResult.Loading -> activity.transparentProgressLoader.show()
        }
    }
}
