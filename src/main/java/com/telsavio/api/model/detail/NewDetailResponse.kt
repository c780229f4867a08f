/*
 * Models a JSON reply whose fields are all nullable and default to null.
 */
package com.telsavio.api.model.detail

import kotlinx.serialization.Serializable

@Serializable
data class NewDetailResponse(
    val error: Boolean? = null,
    private val response: String? = null,
    val code: String? = null,
    val msg: String? = null,
    val data: Data? = null
)
