/*
 * Read-only quote model whose property names are used directly as the JSON keys. Each property is
 * optional and null when its key is absent.
 */
package com.telsavio.api.model.quote

import kotlinx.serialization.Serializable

@Serializable
data class QuoteData(
    val quote_id: String? = null,
    val store_flag: String? = null,
    val amazon_store: String? = null,
    val action: String? = null,
    val user_id: String? = null,
    val user_email: String? = null,
)
