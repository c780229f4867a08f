/*
 * Wraps a payment status result, read by Gson from the "Data" JSON field, inside the shared base
 * response model.
 */
package com.cybefen.sdk.entity.paymentstatus

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cybefen.sdk.entity.base.BaseResponseModel

internal data class SDKGetPaymentStatusResponse(
    @field:SerializedName("Data")
    @field:Expose
    var response: MFGetPaymentStatusResponse?
) : BaseResponseModel()
