/*
 * Carries one string payload, serialized by kotlinx.serialization under the property name data.
 */
package com.telsavio.api.model.reviewdata

import kotlinx.serialization.Serializable

@Serializable
data class ReviewRequest(val data: String)
