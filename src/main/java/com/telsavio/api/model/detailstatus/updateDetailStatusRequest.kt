/*
 * Wraps one required string, serialized under the JSON key data.
 */
package com.telsavio.api.model.detailstatus

import kotlinx.serialization.Serializable

@Serializable
data class updateDetailStatusRequest(val data: String)
