/*
 * Response envelope whose data field falls back to an empty Data when the JSON omits it.
 */
package com.telsavio.api.model.reviewdata

import kotlinx.serialization.Serializable

@Serializable
data class RatingData(
    var error: Boolean? = null,
    var code: String? = null,
    var msg: String? = null,
    var data: Data? = Data()
)
