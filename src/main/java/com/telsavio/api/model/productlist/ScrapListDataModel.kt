/*
 * Decoded response with error, msg, response and code strings around a ScrapListData payload.
 */
package com.telsavio.api.model.productlist

import kotlinx.serialization.Serializable

/**
 * When the data key is missing, data defaults to a fresh ScrapListData rather than null.
 */
@Serializable
data class ScrapListDataModel(
    val error : String? = null,
    private val response : String? = null,
    private val code : String? = null,
    val msg : String? = null,
    val data: ScrapListData? = ScrapListData()
)
