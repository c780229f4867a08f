/*
 * Body for a session request; by default Gson leaves out null fields, so an unset identifier or
 * SaveToken is not sent, while IsRecurring always is.
 */
package com.cybefen.sdk.entity.initiatesession

import com.google.gson.annotations.SerializedName

internal data class MFInitiateSessionRequest(
    @SerializedName("CustomerIdentifier")
    val customerIdentifier: String? = null,

    @SerializedName("SaveToken")
    val saveToken: Boolean? = null,

    @SerializedName("IsRecurring")
    val isRecurring: Boolean = false,
)
