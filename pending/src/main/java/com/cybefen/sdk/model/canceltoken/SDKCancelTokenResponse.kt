/*
 * Wraps a cancel-token reply whose JSON "Data" value is read as a nullable Boolean.
 */
package com.cybefen.sdk.model.canceltoken

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cybefen.sdk.model.base.BaseResponseModel

data class SDKCancelTokenResponse(
    @SerializedName("Data")
    @Expose var response: Boolean?
) : BaseResponseModel()
