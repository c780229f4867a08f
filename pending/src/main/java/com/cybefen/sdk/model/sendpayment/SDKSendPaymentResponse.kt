/*
 * Gson model for a send-payment reply: the JSON "Data" object is read into response, and the
 * remaining fields come from BaseResponseModel.
 */
package com.cybefen.sdk.model.sendpayment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cybefen.sdk.model.base.BaseResponseModel

data class SDKSendPaymentResponse(
    @SerializedName("Data")
    @Expose
    var response: MFSendPaymentResponse?,
) : BaseResponseModel()
