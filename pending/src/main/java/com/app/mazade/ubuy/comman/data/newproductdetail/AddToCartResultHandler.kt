/*
 * Reacts to one add-to-cart API result: Loading shows the progress dialog, while Success and Error
 * dismiss it, report through the success callbacks or a toast, and cancel the job held in
 * collectJob so no further results are handled.
 */
package com.app.mazade.ubuy.comman.data.newproductdetail

import android.widget.Toast
import com.telsavio.R
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.cartdata.AddToCartData
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

internal suspend fun AddToCartOneSearchData.handleAddToCartResult(
    result: ApiResult<AddToCartData>,
    collectJob: Ref.ObjectRef<Job>
) {
    when (result) {
        is ApiResult.Loading -> {
            progressDialog.show()
        }
        is ApiResult.Success -> {
            progressDialog.dismiss()
            val addToCartResult = result.data
            addToCartResult?.let {
                // The error flag is read only when data is non-null, and a null flag there throws.
                if (it.data != null && !it.error!!) {
                    onAddToCartSuccess(it)
                    resetStateFromCallback()
                } else {
                    Toast.makeText(context, it.msg, Toast.LENGTH_SHORT).show()
                }
            }
            // Cancelled on every Success, even when data is null or the server reported an error.
            collectJob.element?.cancel()
        }
        is ApiResult.Error -> {
            collectJob.element?.cancel()
            progressDialog.dismiss()
            try {
                Toast.makeText(context, result.message, Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
