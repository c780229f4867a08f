/*
 * Holds OTP flow fields for kotlinx.serialization; each defaults to null so absent keys still
 * decode, while isVerified and value stay mutable after decoding.
 */
package com.telsavio.api.model.newlogin

import kotlinx.serialization.Serializable

@Serializable
data class OtpResponseData(

	val resend: String? = null,

	val call: String? = null,

	var isVerified: Boolean? = null,

	val send: Boolean? = null,

	val message: String? = null,

	val verify: String? = null,

	var value : String? = null,
	val is_required : Boolean? = null

)
