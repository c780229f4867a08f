/*
 * Handles each state of the Facebook login request. A success whose payload has no error flag and
 * non-null data is passed to onLoginResponse, unless its code is "2", which shows a confirm dialog
 * instead. A payload with an error flag or no data only shows its message. Both final states
 * cancel the job in collectJob. The loader is hidden at once on error but only after a delay on
 * success.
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
import kotlinx.coroutines.Job

internal fun NewLoginActivity.handleUserLoginFacebookResult(
    collectJob: kotlin.jvm.internal.Ref.ObjectRef<Job>,
    result: ApiResult<NewLoginData>
) {
    when (result) {
        is ApiResult.Loading -> {
            transparentProgressLoader.show()
        }
        is ApiResult.Success -> {
            result.data?.let {
                if (!it.error && it.data != null) {
                    // Code "2" blocks the login: the dialog uses the contact-us and cancel labels,
                    // and return@let skips onLoginResponse.
                    if (it.code == "2") {
                        Utils.showConfirmDialog(
                            it.msg,
                            activityContext,
                            { which ->
                                if (which == 3) {
                                    if (Utils.isNetworkAvailable(activityContext)) {
                                        AuthOnClickWrapper.refreshChat(activityContext)
                                    } else {
                                        Toast.makeText(
                                            activityContext,
                                            R.string.no_network,
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                            },
                            R.string.fragment_main_btn_contact_us,
                            R.string.cancel
                        )
                        return@let
                    }
                    onLoginResponse(it, 10000140)
                } else {
                    Toast.makeText(activityContext, it.msg, Toast.LENGTH_SHORT).show()
                }
            }
            collectJob.element?.cancel()
            try {
                val handler = Handler(Looper.getMainLooper())
                // The loader stays up for 700 ms after success and is then dismissed on the main
                // thread, whether the login, dialog or toast path was taken.
                handler.postDelayed(object : Runnable {
                    override fun run() {
                        transparentProgressLoader.dismiss()
                    }
                }, 700)
            } catch (e: Exception) {
            }
        }
        is ApiResult.Error -> {
            collectJob.element?.cancel()
            transparentProgressLoader.dismiss()
            MyToast.show(context, result.message, false)
            LOG.logMessageWithTag("ERROR", "error log > " + result.message)
        }
    }
}
