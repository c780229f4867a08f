/*
 * Handles personalized-product emissions. An error dismisses the progress dialog if present and
 * reveals `error_view` from the binding root. A success dismisses the dialog and applies the
 * products when the payload and its inner data exist. It then cancels the activity's load job.
 * Loading and null are ignored.
 */
package com.telsavio.screen.mycart

import android.view.View
import com.app.mazade.ubuy.utils.LOG
import com.telsavio.R
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.personalizedProducts.PersonalizedProductsData

/**
 * Handles personalized products fetch results for Loading, Success, and Error states.
 */
internal class PersonalizedProductsHandler(private val activity: MyCartActivity) {
    fun handle(result: ApiResult<PersonalizedProductsData>?) {
        when (result) {
            is ApiResult.Error<*> -> {
                run {
                    // A missing dialog is skipped here, while the success branch uses `!!` and
                    // throws.
                    MyCartActivity.getProgressDialog(activity)?.dismiss()
                    LOG.logMessageWithTag("Check", "detail null")
                    MyCartActivity.getBinding(activity).root.findViewById<View>(R.id.error_view).visibility = View.VISIBLE
                }
            }

            is ApiResult.Loading<*> -> {
                // Nothing to do while loading
            }

            null -> {}

            is ApiResult.Success<*> -> {
                LOG.logMessage("CALLRESPONSE")
                MyCartActivity.getProgressDialog(activity)!!.dismiss()
                val data = result.data
                if (data != null) {
                    if (data.data != null) {
                        MyCartActivity.applyPersonalizedProducts(activity, data)
                    }
                }
                // This cancels the activity's own load job, not a passed-in one, after every
                // success, including one with a null payload.
                MyCartActivity.getLoadJob(activity)?.cancel()
            }
        }
    }
}
