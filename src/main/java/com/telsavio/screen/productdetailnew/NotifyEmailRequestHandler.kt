/*
 * Handles a notify-by-email request. Loading shows the progress dialog, success dismisses it and
 * toasts the returned message when data is present, and error dismisses it and toasts a fixed
 * network string resource. The ?. calls skip the dialog when none exists.
 */
package com.telsavio.screen.productdetailnew

import android.widget.Toast
import com.telsavio.R
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.wishlist.DataNullResponse

class NotifyEmailRequestHandler {
    private val activity: ScrapDetailActivity
    constructor(activity: ScrapDetailActivity) { this.activity = activity }
    suspend operator fun invoke(result: ApiResult<DataNullResponse>) {
        when (result) {
            is ApiResult.Loading -> activity.progressDialog?.show()
            is ApiResult.Success -> { activity.progressDialog?.dismiss(); result.data?.let { Toast.makeText(activity.appContext, it.msg, Toast.LENGTH_SHORT).show() } }
            is ApiResult.Error -> { activity.progressDialog?.dismiss(); Toast.makeText(activity.appContext, R.string.network_meaage, Toast.LENGTH_SHORT).show() }
        }
    }
}
