/*
 * Serializable invoice number and URL, read from snake_case JSON keys; each defaults to null when
 * the key is missing.
 */
package com.telsavio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Data(
    @SerialName("invoice_number")
    var invoiceNumber: String? = null,
    @SerialName("invoice_url")
    var invoiceUrl: String? = null
)
