/*
 * Holds data decoded from JSON with kotlinx.serialization: a Request, two address URLs, a regex
 * string, a csrf string and a match_group integer.
 */
package com.telsavio.api.model.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Unlike the other properties, request falls back to a fresh Request() rather than null when its
 * key is absent.
 */
@Serializable
data class AmazonUkCookieData(
    val request: Request? = Request(),
    @SerialName("address_change_url") val addressChangeUrl: String? = null,
    @SerialName("address_select_url") val addressSelectUrl: String? = null,
    val regex: String? = null,
    val csrf: String? = null,
    @SerialName("match_group") val matchGroup: Int? = null,
)
