/*
 * Serializable model whose single string field, data, is required and non-null, so decoding input
 * that lacks it fails.
 */
package com.telsavio.api.model.orderdetail

import kotlinx.serialization.Serializable

@Serializable
data class OrderDetailRequest(
    val data: String
)
