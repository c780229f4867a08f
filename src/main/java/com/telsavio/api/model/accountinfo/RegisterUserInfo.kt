/*
 * Holds a registration reply decoded from JSON; each field is null when its key is missing.
 */
package com.telsavio.api.model.accountinfo

import kotlinx.serialization.Serializable

@Serializable
data class RegisterUserInfo(
    var error: Boolean? = null,
    private var code: String? = null,
    var msg: String? = null,
    var data: InnerBaseData<ArrayList<AddressDynamicData>>? = null,
)
