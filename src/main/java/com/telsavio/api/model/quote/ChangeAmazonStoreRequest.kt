/*
 * Serializable request body holding a single required string field named data.
 */
package com.telsavio.api.model.quote

import kotlinx.serialization.Serializable

@Serializable
data class ChangeAmazonStoreRequest(val data: String)
