package com.telsavio.api.model.scrapdetail

import kotlinx.serialization.Serializable

/** Answer of getStoreDetail: the rest-apps envelope around the product Data. */
@Serializable
data class ScrapDetailResponseModel(
    val error: Boolean? = null,
    val code: String? = null,
    val msg: String? = null,
    val data: Data? = null,
)
