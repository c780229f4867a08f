/*
 * Pairs a sku with a nullable Boolean; @SerializedName keeps the JSON keys fixed even if the
 * properties are renamed.
 */
package com.app.mazade.ubuy.data.productdetailnew

import com.google.gson.annotations.SerializedName

data class CombinationItem(
    @SerializedName("sku")
    var sku: String?,
    @SerializedName("availabilityStatus")
    var availabilityStatus: Boolean?

)
