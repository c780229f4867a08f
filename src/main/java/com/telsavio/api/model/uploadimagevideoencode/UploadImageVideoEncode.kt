/*
 * Serializable model whose fields all default to null, so any key missing from the JSON decodes as
 * null.
 */
package com.telsavio.api.model.uploadimagevideoencode

import kotlinx.serialization.Serializable

@Serializable
data class UploadImageVideoEncode(
    var error: Boolean? = null,
    private var response: String? = null,
    private var code: String? = null,
    var msg: String? = null,
    var data: String? = null
)
