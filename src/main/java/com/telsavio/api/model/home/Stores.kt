/*
 * Serializable store list plus default store and country fields; missing keys leave data empty and
 * the rest null.
 */
package com.telsavio.api.model.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Stores(
    var data: ArrayList<StoresDataModel> = ArrayList(),
    var defaultStore: Int? = null,
    @SerialName("showkit_enable")
    var showkitEnable: String? = null,
    @SerialName("country_code")
    var countryCode: String? = null
)
