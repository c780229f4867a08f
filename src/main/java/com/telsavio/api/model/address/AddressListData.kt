/*
 * Serializable response with a nullable error flag, code and message plus a Data payload, all
 * defaulting to null.
 */
package com.telsavio.api.model.address

import kotlinx.serialization.Serializable

@Serializable
data class AddressListData(
    var error: Boolean? = null,   //   是否错误
    var code: String? = null,   //错误代码
    var msg: String? = null,   //错误信息
    var data: Data? = null
)
