/*
 * Carries one required string, data; decoding fails when that key is missing.
 */
package com.telsavio.api.model.generaldata

import kotlinx.serialization.Serializable

@Serializable
data class GeneralDataRequest(
    val data: String
)
