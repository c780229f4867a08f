/*
 * Serializable store record; id, name and locale may each be absent and then decode as null.
 */
package com.telsavio.api.model.home

import kotlinx.serialization.Serializable

@Serializable
data class StoresDataModel(
    var id: Int? = null,
    var name: String? = null,
    var locale: String? = null,
)
