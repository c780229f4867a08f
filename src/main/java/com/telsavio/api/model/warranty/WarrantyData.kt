/*
 * Serializable pair of an is_show_warranty flag and a warranty_data payload, each null when its
 * JSON key is absent.
 */
package com.telsavio.api.model.warranty

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WarrantyData(

    @SerialName("is_show_warranty")
    var isShowWarranty: Boolean? = null,

    @SerialName("warranty_data")
    var warrantyData: WarrantyDetails? = null,
)
