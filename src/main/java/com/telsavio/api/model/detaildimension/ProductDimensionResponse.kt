/*
 * Models a serializable reply envelope with nullable status fields and a nested Data payload.
 */
package com.telsavio.api.model.detaildimension

import kotlinx.serialization.Serializable

/**
 * A missing data key yields an empty Data, but an explicit JSON null sets null.
 */
@Serializable
data class ProductDimensionResponse(
    var error: Boolean? = null,
    var response: String? = null,
    var code: String? = null,
    var msg: String? = null,

    var data: Data? = Data()
)
