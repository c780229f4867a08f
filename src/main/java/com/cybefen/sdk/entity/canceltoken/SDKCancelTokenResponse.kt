/*
 * Gson result for cancelling a token, with "Data" read into a nullable Boolean alongside
 * BaseResponseModel fields.
 */
package com.cybefen.sdk.entity.canceltoken

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cybefen.sdk.entity.base.BaseResponseModel

data class SDKCancelTokenResponse(
    @Expose
    @SerializedName("Data")
    var response: Boolean?
) : BaseResponseModel()
