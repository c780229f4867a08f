/*
 * Gson model for an initiate-payment reply, whose "Data" payload becomes a nullable
 * MFInitiatePaymentResponse on top of BaseResponseModel.
 */
package com.cybefen.sdk.entity.initiatepayment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cybefen.sdk.entity.base.BaseResponseModel

internal data class SDKInitiatePaymentResponse(

    @SerializedName("Data")
    @Expose
    var response: MFInitiatePaymentResponse?

) : BaseResponseModel()
