/*
 * Holds decoded payload fields as nullable strings that default to null, so absent JSON keys stay
 * null; two snake_case keys are mapped through SerialName.
 */
package com.telsavio.api.model.urlconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Data(
    var type: String? = null,
    var id: String? = null,
    var sku: String? = null,

    @SerialName("open_in_web")
    var openInWeb: String? = null,

    var store: String? = null,
    var substore: String? = null,

    @SerialName("is_gift_card")
    var isGiftCard: String? = null
)
