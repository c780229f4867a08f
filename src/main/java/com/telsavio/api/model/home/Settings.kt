/*
 * Holds account settings decoded with kotlinx.serialization, mapping snake_case JSON keys onto
 * properties.
 */
package com.telsavio.api.model.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Unlike the string fields, customer defaults to a new Customer rather than null when its key is
 * absent.
 */
@Serializable
data class Settings(
    @SerialName("u_ponits") var uPonits: String? = null,
    @SerialName("u_credit") var uCredit: String? = null,
    @SerialName("ubuy_membership") var ubuyMembership: String? = null,
    var ubuyaffiliates: String? = null,
    var customer: Customer? = Customer()
)
