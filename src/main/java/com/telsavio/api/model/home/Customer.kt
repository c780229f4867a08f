/*
 * Describes a customer profile decoded with kotlinx.serialization, mapping snake_case JSON keys
 * onto camelCase properties.
 */
package com.telsavio.api.model.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so absent keys decode without error, and the email-verified
 * flag is kept as a String rather than a Boolean.
 */
@Serializable

data class Customer (
    var email: String? = null,

    @SerialName("entity_id")
    var entityId: Long? = null,

    var firstname: String? = null,
    var lastname: String? = null,

    @SerialName("amazon_store")
    var amazonStore: String? = null,

    @SerialName("is_email_verified")
    var isEmailVerified: String? = null,

    @SerialName("customer_image")
    var customerImage: String? = null,

    var mobile: String? = null
)
