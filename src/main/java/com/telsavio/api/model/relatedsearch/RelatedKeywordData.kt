/*
 * Serializable holder of nullable fields, each defaulting to null: an error flag, response, code
 * and msg strings, and a data payload.
 */
package com.telsavio.api.model.relatedsearch

import kotlinx.serialization.Serializable

@Serializable
data class RelatedKeywordData(
	var error: Boolean? = null,
	var response: String? = null,
	var code: String? = null,
	var msg: String? = null,
	var data: Data? = null
)
