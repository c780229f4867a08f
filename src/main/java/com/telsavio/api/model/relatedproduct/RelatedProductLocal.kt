/*
 * Models a reply envelope with status, message and request fields plus a Data payload that
 * defaults to Data() instead of null.
 */
package com.telsavio.api.model.relatedproduct

import kotlinx.serialization.Serializable

@Serializable
data class RelatedProductLocal(
    private var error: Boolean? = null,
    private var response: String? = null,
    private var code: String? = null,
    private var msg: String? = null,
    private var data: Data? = Data(),
    private var request: String? = null
)
