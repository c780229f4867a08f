/*
 * Serializable response envelope holding status strings and an OtherData payload.
 */
package com.telsavio.api.model.detail

import kotlinx.serialization.Serializable

/**
 * A missing data key decodes to a fresh OtherData() instead of null.
 */
@Serializable
data class OtherProductDetail(
    var error: String? = null,
    var response: String? = null,
    var code: String? = null,
    var msg: String? = null,
    var data: OtherData? = OtherData()
)
