package com.telsavio.api.model.modifieddata

import kotlinx.serialization.Serializable

/**
 * The pros_cons part of the modified data, with the keys the app's open_ai ProsCons reads.
 */
@Serializable
data class ProsCons(
    val pros: List<String>? = null,
    val cons: List<String>? = null,
    val editorial_review: String? = null,
    val local_pros: List<String>? = null,
    val local_cons: List<String>? = null,
    val local_editorial_review: String? = null
)
