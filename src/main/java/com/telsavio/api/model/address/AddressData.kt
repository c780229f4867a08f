/*
 * Holds one field entry as mutable, nullable strings, maps snake_case keys, and also implements
 * java.io.Serializable so Java object serialization can carry it.
 */
package com.telsavio.api.model.address

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AddressData(
    var label: String? = null,
    @SerialName("field_name") var fieldName: String? = null,
    var value: String? = null,
    @SerialName("value_default") var valueDefault: String? = null,
    var id: String? = null
) : java.io.Serializable
