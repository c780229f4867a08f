/*
 * Describes one store entry decoded from JSON with kotlinx.serialization, mapping snake_case keys
 * to properties and nesting a list of InnerStore entries.
 */
package com.telsavio.api.model.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the JSON decode to null or an empty
 * inner_store list.
 */
@Serializable
data class Allstores(
    val code: String? = null,
    val name: String? = null,
    @SerialName("store_url") val storeUrl: String? = null,
    @SerialName("icon_url") val iconUrl: String? = null,
    @SerialName("icon_url_big") val iconUrlBig: String? = null,
    @SerialName("inner_store") val innerStore: ArrayList<InnerStore> = arrayListOf()
)
