/*
 * Serializable holder of LocalStoreData entries and settings shared by the stores.
 */
package com.telsavio.compos.Local

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field has a default, so absent JSON keys decode to an empty list or null.
 */
@Serializable
data class Stores(
    var data: ArrayList<LocalStoreData> = ArrayList<LocalStoreData>(),
    var defaultStore: Int? = null,
    @SerialName("showkit_enable") var showkitEnable: String? = null,
    @SerialName("country_code") var countryCode: String? = null,

)
