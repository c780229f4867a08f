/*
 * Request body with one nullable data string, serialized by kotlinx.serialization.
 */
package com.telsavio.api.model.membership

import kotlinx.serialization.Serializable

@Serializable
data class MembershipRequest(
    val data: String?
)
