/*
 * Decodable country-list reply whose fields all have defaults; data defaults to an empty Data.
 */
package com.telsavio.api.model.country

import kotlinx.serialization.Serializable

@Serializable
data class CountryListResponse(
    var error: Boolean? = null,
    var code: String? = null,
    var msg: String? = null,
    var data: Data? = Data()
)
