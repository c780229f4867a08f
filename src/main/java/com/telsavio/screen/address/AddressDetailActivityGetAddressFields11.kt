/*
 * Applies the outcome of the address-field request to the activity. While loading, the progress
 * dialog is shown. A success with data stores it in dynamicData and addressFieldData, rebuilds the
 * fields with populateFields, and then cancels the collecting job. An error only dismisses the
 * dialog and logs, leaving the job running.
 */
package com.telsavio.screen.address

import com.app.mazade.ubuy.utils.LOG
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.address.AddressDynamicData
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

internal fun AddressDetailActivity.handleAddressFieldsResult(
    collectJob: Ref.ObjectRef<Job?>,
    result: ApiResult<AddressDynamicData>
) {
    when (result) {
        is ApiResult.Loading -> {
            peekProgressDialog()!!.show()
        }
        is ApiResult.Success -> {
            peekProgressDialog()!!.dismiss()
            result.data?.let { addressDynamicData ->
                if (addressDynamicData.data != null) {
                    dynamicData = addressDynamicData
                    // Both fields are set before populateFields runs.
                    addressFieldData = dynamicData!!.data
                    populateFields()
                }
            }
            // Cancelling after the first success stops later emissions of the same flow from
            // repopulating the form.
            collectJob.element?.cancel()
        }
        is ApiResult.Error -> {
            peekProgressDialog()!!.dismiss()
            LOG.logMessageWithTag("ERROR", "error log > " + result.message)
        }
    }
}
