/*
 * Serializable popup text; warningMessage uses JSON key warning_message, and an absent message key
 * gives an empty list.
 */
package com.telsavio.api.model.generaldata

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MembershipPopupInfo(
  var note: String? = null,
  @SerialName("warning_message")
  var warningMessage: String? = null,
  var message: ArrayList<String> = ArrayList()
)
