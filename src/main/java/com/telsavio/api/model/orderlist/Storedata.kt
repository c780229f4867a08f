/*
 * Holds one store entry decoded from JSON with kotlinx.serialization, with every field a nullable
 * string that defaults to null.
 */
package com.telsavio.api.model.orderlist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The null defaults let decoding succeed when a key is absent, and SerialName maps the snake_case
 * keys onto camelCase properties.
 */
@Serializable
data class Storedata(

    @SerialName("title") var title: String? = null,
    @SerialName("url") var url: String? = null,
    @SerialName("store_id") var storeId: String? = null,
    @SerialName("website_id") var websiteId: String? = null,
    @SerialName("selected") var selected: String? = null,
    @SerialName("store") var store: String? = null

)
