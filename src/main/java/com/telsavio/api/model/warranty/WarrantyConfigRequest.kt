/*
 * Serializable request body carrying one required string, sent under the JSON key "data".
 */
package com.telsavio.api.model.warranty

import kotlinx.serialization.Serializable

@Serializable
data class WarrantyConfigRequest(
    val data: String
)
