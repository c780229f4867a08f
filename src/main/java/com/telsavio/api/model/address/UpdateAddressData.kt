/*
 * Serializable response envelope that carries an UpdateAddress in data, alongside the error, code
 * and msg fields.
 */
package com.telsavio.api.model.address

import kotlinx.serialization.Serializable

@Serializable
data class UpdateAddressData(
    var error: Boolean? = null,
    var code: String? = null,
    var msg: String? = null,
    var data: UpdateAddress? = null
)
