/*
 * Request body with one required string under the JSON key data.
 */
package com.telsavio.api.model.reviewdata

import kotlinx.serialization.Serializable

@Serializable
data class RatingDataRequest(
    val data :String
)
