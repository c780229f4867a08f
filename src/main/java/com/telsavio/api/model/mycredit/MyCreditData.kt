/*
 * Serializable envelope: required code plus optional error flag, message and credit data.
 */
package com.telsavio.api.model.mycredit

import kotlinx.serialization.Serializable

@Serializable
data class MyCreditData(
    val error: Boolean? = null,
    val code: String,
    val msg: String? = null,
    val data: StoreCreditData? = null
)
