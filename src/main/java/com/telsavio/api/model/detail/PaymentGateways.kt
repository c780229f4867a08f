/*
 * Decoded JSON holder for a gateway image path and title; absent fields stay null.
 */
package com.telsavio.api.model.detail

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class PaymentGateways(
    var image_path: String? = null,
    var title: String? = null
)
