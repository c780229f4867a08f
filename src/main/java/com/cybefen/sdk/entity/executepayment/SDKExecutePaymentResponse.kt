package com.cybefen.sdk.entity.executepayment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cybefen.sdk.entity.base.BaseResponseModel

/**
 * Wraps the execution result under the JSON key Data, which may be null, alongside the fields of
 * BaseResponseModel.
 */
data class SDKExecutePaymentResponse(
    @Expose @SerializedName("Data") var response: MFExecutePaymentResponse?,
) : BaseResponseModel()
