/*
 * Holds one related-product entry for kotlinx.serialization; every field defaults to null, so keys
 * missing from the JSON still decode.
 */
package com.telsavio.api.model.relatedproduct

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Related(
    private var price: String? = null,
    @SerialName("special_price")
    private var specialPrice: String? = null,
    var id: String? = null,
    var name: String? = null,
    @SerialName("currency_code")
    private var currencyCode: String? = null,
    var image: String? = null
)
