/*
 * Reacts to the verify-email request states: it shows the progress dialog while loading. On
 * success or error it cancels the collecting job, dismisses the dialog and shows a MyToast,
 * passing true for the server message and false for the error.
 */
package com.telsavio.screen.accountinfonew

import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.MyToast
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.restrictedproduct.RestrictedProduct
import kotlinx.coroutines.Job
import kotlin.jvm.internal.Ref

/**
 * Handles result of verify email API call
 */
internal fun AccountInfoActivityNew.handleVerifyEmailResult(
    result: ApiResult<RestrictedProduct>,
    collectJob: Ref.ObjectRef<Job?>
){
    when (result) {
        is ApiResult.Loading -> {
            // progressDialog must be set before any Loading result, since !! throws on null.
            progressDialog!!.show()
        }

        is ApiResult.Success -> {
            collectJob.element?.cancel()
            progressDialog!!.dismiss()

            // A success must carry data, because null throws here.
            val response =
                result.data!!

            MyToast.show(
                context,
                response.msg,
                true
            )

        }

        is ApiResult.Error -> {
            collectJob.element?.cancel()
            progressDialog!!.dismiss()
            LOG.logMessageWithTag(
                "ERROR",
                "error log > " + result.message
            )
            MyToast.show(
                context,
                result.message,
                false
            )
        }
    }
}
