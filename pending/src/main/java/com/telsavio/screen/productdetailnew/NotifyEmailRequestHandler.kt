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
            is ApiResult.Loading -> activity.getProgressDialog()?.show()
            is ApiResult.Success -> { activity.getProgressDialog()?.dismiss(); result.data?.let { Toast.makeText(activity.getAppContext(), it.msg, Toast.LENGTH_SHORT).show() } }
            is ApiResult.Error -> { activity.getProgressDialog()?.dismiss(); Toast.makeText(activity.getAppContext(), R.string.network_meaage, Toast.LENGTH_SHORT).show() }
        }
    }
}
