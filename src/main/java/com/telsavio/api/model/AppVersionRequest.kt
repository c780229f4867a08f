/*
 * Serializable request body whose only content is one string field named data.
 */
package com.telsavio.api.model

import kotlinx.serialization.Serializable

@Serializable
data class AppVersionRequest(
  val data: String
)
