/*
 * Holds nullable settings that kotlinx.serialization can decode, with snake_case keys mapped onto
 * camelCase properties through SerialName.
 */
package com.telsavio.api.model.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing key leaves its property null, except request, which falls back to a new Request().
 */
@Serializable
data class AmazonUsCookieData(
    private var request: Request? = Request(),
    @SerialName("address_change_url") private var addressChangeUrl: String? = null,
    @SerialName("address_select_url") private var addressSelectUrl: String? = null,
    private var regex: String? = null,
    private var csrf: String? = null,
    @SerialName("match_group") private var matchGroup: Int? = null
)
