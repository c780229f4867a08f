/*
 * Serializable store entry with nullable name, code and image; storeUrl reads and writes the JSON
 * key store_url.
 */
package com.telsavio.api.model.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InnerStore (
    var name: String? = null,
    var code: String? = null,
    var image: String? = null,
    @SerialName("store_url")
    var storeUrl:String? = null
)
