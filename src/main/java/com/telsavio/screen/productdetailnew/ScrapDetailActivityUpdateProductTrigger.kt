/*
 * Logs the outcome of the product trigger update under the tag "trigger". The user sees nothing
 * beyond the progress dialog closing on success or error.
 */
package com.telsavio.screen.productdetailnew

import com.app.mazade.ubuy.utils.LOG
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.wishlist.DataNullResponse

internal fun ScrapDetailActivity.handleUpdateProductTriggerResult(it: ApiResult<DataNullResponse>) {
    when (it) {
        is ApiResult.Loading -> {
        }

        is ApiResult.Success -> {
            progressDialog?.dismiss()
            it.data?.let { resp ->
                LOG.logMessageWithTag("trigger", resp.msg)
            }
        }

        is ApiResult.Error -> {
            progressDialog?.dismiss()
            LOG.logMessageWithTag("trigger", it.message)
        }
    }
}
