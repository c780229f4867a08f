/*
 * Maps the reply's JSON "Data" object into response, on top of the fields BaseResponseModel adds.
 */
package com.cybefen.sdk.model.initiatepayment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cybefen.sdk.model.base.BaseResponseModel

data class SDKInitiatePaymentResponse(
    @SerializedName("Data") @Expose var response: MFInitiatePaymentResponse?
) : BaseResponseModel()
