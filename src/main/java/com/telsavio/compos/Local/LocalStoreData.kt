/*
 * Serializable store record whose three fields default to null when absent.
 */
package com.telsavio.compos.Local

import kotlinx.serialization.Serializable

@Serializable
data class LocalStoreData(
    var id: Int? = null,
    var name: String? = null,
    var locale: String? = null
)
