package com.cybefen.sdk.entity.base

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The envelope of every gateway answer: whether it succeeded, and its message.
 */
open class BaseResponseModel {
    @field:SerializedName("IsSuccess")
    @field:Expose
    var isSuccess: Boolean? = null

    @field:SerializedName("Message")
    @field:Expose
    var message: String? = null
}

