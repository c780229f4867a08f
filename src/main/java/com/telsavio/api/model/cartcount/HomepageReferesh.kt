/*
 * Nested in Data; property names serve as serialized keys exactly as spelled, so input keys must
 * match.
 */
package com.telsavio.api.model.cartcount

import kotlinx.serialization.Serializable

@Serializable
data class HomepageReferesh(
    val store: String? = null,
    val refereshed_at: String? = null
)
