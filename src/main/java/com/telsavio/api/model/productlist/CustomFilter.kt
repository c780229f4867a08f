/*
 * Pairs a filter name with an optional value for serialization.
 */
package com.telsavio.api.model.productlist

import kotlinx.serialization.Serializable

/**
 * filter_name has no default, so decoding requires that key.
 */
@Serializable
data class CustomFilter(
    private var filter_name: String,
    private var filter_value: String?,
)
