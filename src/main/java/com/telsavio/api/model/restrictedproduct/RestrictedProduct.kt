package com.telsavio.api.model.restrictedproduct

import kotlinx.serialization.Serializable

/** Answer of the restriction and e-mail verification calls: the envelope and the title shown. */
@Serializable
data class RestrictedProduct(
    val error: Boolean? = null,
    val code: String? = null,
    val msg: String? = null,
    val title: String? = null,
)
