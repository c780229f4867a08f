/*
 * Holds quote fields that kotlinx.serialization reads from or writes to JSON, mapping snake_case
 * keys onto camelCase properties through SerialName.
 */
package com.telsavio.api.model.quote

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * Each property is nullable and defaults to null, so a missing key decodes as null. The action
 * property has no SerialName, so its JSON key is the property name itself.
 */
@Serializable
data class Data (
    @SerialName("quote_id")
    var quoteId: String? = null,
    @SerialName("amazon_store")
    var amazonStore: String? = null,
    @SerialName("store_flag")
    var storeFlag: String? = null,
    @SerialName("email_error")
    var emailError: String? = null,
    var action: String? = null,
    @SerialName("user_id")
    var userId: String? = null,
    @SerialName("user_email")
    var user_email: String? = null
)
