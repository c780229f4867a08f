/*
 * Serializable response envelope; error, code, msg and the CountryData payload default to null
 * when absent.
 */
package com.telsavio.api.model.address

import kotlinx.serialization.Serializable

@Serializable
data class CountryListData(
    var error: Boolean? = null,
    var code: String? = null,
    var msg: String? = null,
    var data: CountryData? = null
)
