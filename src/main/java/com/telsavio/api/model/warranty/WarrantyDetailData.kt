/*
 * Response envelope with error, code and msg fields around a WarrantyDetail payload, each null if
 * absent.
 */
package com.telsavio.api.model.warranty

import kotlinx.serialization.Serializable

@Serializable
data class WarrantyDetailData(
    var error: Boolean? = null,
    var code: String? = null,
    var msg: String? = null,
    var data: WarrantyDetail? = null
)
