/*
 * Holds an error flag, code, message texts and a nested VerificationData; every field is nullable
 * and defaults to null.
 */
package com.telsavio.api.model.newlogin

import kotlinx.serialization.Serializable

@Serializable
data class SentOtpData(

	val error: Boolean? = null,

	val response: String? = null,

	val code: Int? = null,

	val msg: String? = null,

	val data: VerificationData? = null
)
