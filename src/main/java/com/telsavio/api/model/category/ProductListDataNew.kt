/*
 * Decoded JSON reply carrying error, code and msg beside a SectionListData payload; any absent key
 * becomes null.
 */
package com.telsavio.api.model.category

import kotlinx.serialization.Serializable

@Serializable
data class ProductListDataNew(
    val error: Boolean? = null,
    val code: String? = null,
    val msg: String? = null,
    val data: SectionListData? = null
)
