/*
 * Holds quote, feature and FAQ content with local counterparts; every field is nullable and
 * defaults to null, and only the features list uses a custom, lenient JSON serializer.
 */
package com.telsavio.api.model.modifieddata

import kotlinx.serialization.Serializable

@Serializable
data class Features(
    val quote: String? = null,
    val local_quote: String? = null,

    @Serializable(with = FeaturesListSerializer::class)
    val features: List<String>? = null,

    val local_features: List<String>? = null,
    val faq: List<Faq>? = null,
    val local_faq: List<Faq>? = null,
    val other_faq: List<OtherFaq>? = null,
    val local_other_faq: List<OtherFaq>? = null,
    val detail_features: List<String>? = null,
    val local_detail_features: List<String>? = null
)
