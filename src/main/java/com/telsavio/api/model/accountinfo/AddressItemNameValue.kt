/*
 * Serializable label and value pair; both are nullable and default to null when missing from the
 * input.
 */
package com.telsavio.api.model.accountinfo

import kotlinx.serialization.Serializable

@Serializable
data class AddressItemNameValue(
    private val label: String? = null,
    private val value: String? = null,
)
