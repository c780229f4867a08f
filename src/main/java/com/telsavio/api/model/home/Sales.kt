/*
 * Holds one sales entry decoded with kotlinx.serialization; every property defaults to null, so a
 * missing key still decodes.
 */
package com.telsavio.api.model.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Sales(
     var imageUrl: String? = null,
     var redirectionType: String? = null,
     var id: String? = null,
    @SerialName("seller_store")
     var sellerStore: String? = null,
     var typename: String? = null,
)
