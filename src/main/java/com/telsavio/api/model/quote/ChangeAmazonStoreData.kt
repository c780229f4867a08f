/*
 * Serializable response wrapper in which only code is required; error, msg and data default to
 * null.
 */
package com.telsavio.api.model.quote

import kotlinx.serialization.Serializable

@Serializable
data class ChangeAmazonStoreData(val error: Boolean? = null, val code: String, val msg: String? = null, val data: QuoteData? = null)
