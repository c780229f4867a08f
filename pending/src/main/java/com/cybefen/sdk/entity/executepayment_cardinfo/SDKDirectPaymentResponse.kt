/*
 * Gson response model that reads the JSON "Data" object into a nullable DirectPaymentResponse,
 * with the remaining fields inherited from BaseResponseModel.
 */
package com.cybefen.sdk.entity.executepayment_cardinfo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cybefen.sdk.entity.base.BaseResponseModel

data class SDKDirectPaymentResponse(
    @Expose
    @SerializedName("Data")
    var response: DirectPaymentResponse?
) : BaseResponseModel()
