/*
 * Serializable pair of nullable strings, null when absent; refereshedAt uses JSON key
 * refereshed_at.
 */
package com.telsavio.api.model.generaldata

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HomepageReferesh(
  var store: String? = null,
  @SerialName("refereshed_at")
  var refereshedAt: String? = null
)
