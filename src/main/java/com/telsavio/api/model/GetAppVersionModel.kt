/*
 * Kotlinx-serializable response pairing an AppModel payload with a status code, error flag and
 * message.
 */
package com.telsavio.api.model

import kotlinx.serialization.Serializable

@Serializable
data class GetAppVersionModel(
    val code: String,
    val data: AppModel,
    val error: Boolean,
    val msg: String
)
