/*
 * Holds seven optional strings decoded from JSON, each null when its key is absent, with
 * undeclared keys skipped.
 */
package com.telsavio.api.model.productlist

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
class InfluencerData(
    var id: String? = null,
    var name: String? = null,
    var domain_name: String? = null,
    var lastname: String? = null,
    var description: String? = null,
    var image: String? = null,
    var inf: String? = null
)
