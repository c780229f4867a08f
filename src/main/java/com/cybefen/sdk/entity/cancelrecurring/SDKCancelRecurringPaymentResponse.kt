/*
 * Gson result for cancelling a recurring payment: the JSON "Data" value becomes a nullable Boolean
 * beside the BaseResponseModel fields.
 */
package com.cybefen.sdk.entity.cancelrecurring

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cybefen.sdk.entity.base.BaseResponseModel

data class SDKCancelRecurringPaymentResponse(
    @Expose
    @SerializedName("Data")
    var response: Boolean?
) : BaseResponseModel()
