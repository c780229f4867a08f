/*
 * Serializable response envelope with error flag, message and Data payload; absent fields become
 * null, but data defaults to an empty Data.
 */
package com.telsavio.api.model.personalizedProducts

import kotlinx.serialization.Serializable

@Serializable
data class PersonalizedProductsData(
	val error: Boolean? = null,
	private val response: String? = null,
	private val code: String? = null,
	val msg: String? = null,
	val data: Data? = Data()
)
