/*
 * Serializable response wrapper pairing an error flag, code and message with an AddressFieldData
 * payload; every property defaults to null, so JSON missing a key still decodes.
 */
package com.telsavio.api.model.address

import kotlinx.serialization.Serializable

@Serializable
data class AddressDynamicData(
    var error: Boolean? = null,   //是否错误
    var code: String? = null,     //错误代码
    var msg: String? = null,      //错误信息
    var data: AddressFieldData? = null
)
