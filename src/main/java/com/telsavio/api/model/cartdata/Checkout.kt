/*
 * Holds optional URL strings mapped from snake_case JSON keys through kotlinx.serialization; each
 * defaults to null.
 */
package com.telsavio.api.model.cartdata

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because every property has a default, decoding succeeds even when any of these keys is absent.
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
