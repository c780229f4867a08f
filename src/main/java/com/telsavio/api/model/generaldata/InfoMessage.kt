/*
 * Serializable message and icon strings, each null when its key is absent.
 */
package com.telsavio.api.model.generaldata

import kotlinx.serialization.Serializable

@Serializable
data class InfoMessage(
  var message: String? = null,
  var icon: String? = null
)
