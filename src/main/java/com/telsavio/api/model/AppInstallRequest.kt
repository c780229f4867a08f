/*
 * Wraps one required string, serialized by kotlinx under the JSON key data.
 */
package com.telsavio.api.model

import kotlinx.serialization.Serializable

@Serializable
data class AppInstallRequest(val data:String)
