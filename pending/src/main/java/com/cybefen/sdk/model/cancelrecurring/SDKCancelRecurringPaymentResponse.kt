/*
 * Models a cancel-recurring-payment reply: Gson reads its JSON "Data" boolean into response,
 * alongside BaseResponseModel.
 */
package com.cybefen.sdk.model.cancelrecurring

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cybefen.sdk.model.base.BaseResponseModel

data class SDKCancelRecurringPaymentResponse(


    @field:Expose
    @field:SerializedName("Data")
    var response: Boolean?


) : BaseResponseModel()
