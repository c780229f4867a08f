/*
 * Holds a membership popup's note, warning text and message lines decoded from JSON.
 */
package com.telsavio.api.model.cartdata

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys missing from the JSON decode to null or an empty list.
 */
@Serializable
data class MembershipPopupInfo(
    var note: String?=null,
    @SerialName("warning_message")
    var warningMessage: String?=null,
    var message : ArrayList<String> = ArrayList()
)
