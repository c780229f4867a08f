/*
 * Turns each add-to-cart API result into UI feedback on the scrap object. Loading shows the
 * progress dialog. Success and Error dismiss it, show a message or pass the response on, and then
 * cancel the job held in the shared reference. The reference is read only when a final result
 * arrives, so it can be filled after this collector is constructed.
 */
package com.telsavio.screen.detailsub

import android.widget.Toast
import com.app.mazade.ubuy.utils.LOG
import com.telsavio.R
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.cartdata.AddToCartData
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

class AddToCartResultCollector(
    private val scrap: AddToCartScrap,
    private val collectJob: Ref.ObjectRef<Job?>
) {
    suspend fun collect(result: ApiResult<AddToCartData>) {
        if (result is ApiResult.Loading) {
            scrap.progressDialog.show()
        } else if (result is ApiResult.Success) {
            scrap.progressDialog.dismiss()
            val addToCartDataDETAIL = (result as ApiResult.Success<AddToCartData>).data
            if (addToCartDataDETAIL != null) {
                // A response is accepted only when data is present and error is false; in every
                // other case the server's msg is shown as a toast.
                if (addToCartDataDETAIL.data != null && !addToCartDataDETAIL.error!!) {
                    scrap.handleAddToCartResponse(addToCartDataDETAIL)
                    // Customization state is cleared only after handleAddToCartResponse has used
                    // it.
                    scrap.clearCustomizationState()
                } else {
                    Toast.makeText(
                        scrap.context,
                        addToCartDataDETAIL.msg,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            // Cancellation happens after any Success, including a null or rejected body.
            collectJob.element?.cancel()
        } else if (result is ApiResult.Error) {
            scrap.progressDialog.dismiss()
            collectJob.element?.cancel()
            // If showing the server message throws, the generic string resource is shown instead.
            try {
                Toast.makeText(
                    scrap.context,
                    (result as ApiResult.Error).message,
                    Toast.LENGTH_SHORT
                ).show()
            } catch (e: Exception) {
                Toast.makeText(
                    scrap.context,
                    R.string.something_went_wrong,
                    Toast.LENGTH_SHORT
                ).show()
            }
            LOG.logMessageWithTag("ERROR", "error log > " + (result as ApiResult.Error).message)
        }
    }
}
