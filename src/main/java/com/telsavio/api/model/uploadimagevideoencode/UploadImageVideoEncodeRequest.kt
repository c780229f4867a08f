/*
 * Serializable body with one required data string; decoding fails when that key is absent because
 * it has no default.
 */
package com.telsavio.api.model.uploadimagevideoencode

import kotlinx.serialization.Serializable

@Serializable
data class UploadImageVideoEncodeRequest(
    val data: String
)
