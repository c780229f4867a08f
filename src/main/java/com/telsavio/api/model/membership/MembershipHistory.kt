package com.telsavio.api.model.membership

import kotlinx.serialization.Serializable

/** Answer of getMembershipHistory: the rest-apps envelope around the membership Data. */
@Serializable
data class MembershipHistory(
    val error: Boolean? = null,
    val code: String? = null,
    val msg: String? = null,
    val data: Data? = null,
)
