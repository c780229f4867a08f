/*
 * Gson maps the "Data" key onto response, which stays null when the reply lacks it.
 */
package com.cybefen.sdk.model.executepayment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cybefen.sdk.model.base.BaseResponseModel

data class SDKExecutePaymentResponse(
    @SerializedName("Data")
    @Expose var response: MFExecutePaymentResponse?
) : BaseResponseModel()
