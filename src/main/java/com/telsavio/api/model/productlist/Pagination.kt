/*
 * Paging counts for serialization; each field defaults to null, so a missing key still decodes.
 */
package com.telsavio.api.model.productlist

import kotlinx.serialization.Serializable

@Serializable
data class Pagination(
    val totalProducts: Int? = null,
    val totalPages: Int? = null,
    val itemPerPage: Int? = null,
    val page: Int? = null,
)
