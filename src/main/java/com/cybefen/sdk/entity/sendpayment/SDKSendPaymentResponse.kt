/*
 * Wraps the send-payment result, read by Gson from the "Data" JSON field, inside the shared base
 * response model.
 */
package com.cybefen.sdk.entity.sendpayment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cybefen.sdk.entity.base.BaseResponseModel

internal data class SDKSendPaymentResponse(
    @field:SerializedName("Data")
    @field:Expose
    var response: MFSendPaymentResponse?
) : BaseResponseModel()
