/*
 * Handles the top-products response on the cart screen. Success dismisses the dialog, applies any
 * returned model and cancels the collecting job. Error dismisses the dialog and logs the message.
 */
package com.telsavio.screen.mycart

import com.app.mazade.ubuy.utils.LOG
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.topproduct.TopProductModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

internal fun MyCartActivity.handleTopProductsResult(
    result: ApiResult<TopProductModel>,
    collectJob: Ref.ObjectRef<Job>
) {
    when (result) {
        is ApiResult.Loading -> {
        }
        is ApiResult.Success -> {
            getProgressDialog()!!.dismiss()
            val data: TopProductModel? = result.data
            if (data != null) {
                applyTopProducts(data)
            }
            // Only the success branch cancels the job, so after an error the job is left running.
            collectJob.element?.cancel()
        }
        is ApiResult.Error -> {
            getProgressDialog()!!.dismiss()
            LOG.logMessageWithTag("ERROR", "error log > " + result.message)
        }
    }
}
