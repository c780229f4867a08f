/*
 * Holds checkout page URLs decoded by kotlinx.serialization from snake_case JSON keys.
 */
package com.telsavio.api.model.generaldata

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a response that lacks any of these URLs still decodes.
 */
@Serializable
data class Checkout(
    @SerialName("kyc_doc_url")
    var kycDocUrl: String? = null,
    @SerialName("contact_us_url")
    var contactUsUrl: String? = null,
    @SerialName("mony_back_url")
    var monyBackUrl: String? = null,
    @SerialName("taiwan_customs_url")
    var taiwanCustomsUrl: String? = null
)
