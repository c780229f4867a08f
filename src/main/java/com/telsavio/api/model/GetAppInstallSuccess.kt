/*
 * Serializable response wrapper holding a status code, error flag, message and an AppInstallModel
 * payload.
 */
package com.telsavio.api.model

import kotlinx.serialization.Serializable

@Serializable
data class GetAppInstallSuccess(
    val code: String,
    val data: AppInstallModel,
    val error: Boolean,
    val msg: String
)
