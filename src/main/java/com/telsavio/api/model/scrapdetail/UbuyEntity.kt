/*
 * Holds one record decoded from JSON with kotlinx.serialization. Every property is a nullable var
 * defaulting to null, so a key missing from the payload leaves that property null instead of
 * failing the decode.
 */
package com.telsavio.api.model.scrapdetail

import com.telsavio.util.Deserializer.IntSerializer
import com.telsavio.util.Deserializer.SafeLongSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * JsonIgnoreUnknownKeys skips extra payload keys. SerialName maps snake_case keys to these
 * properties. The id and parentId properties decode through SafeLongSerializer and IntSerializer
 * rather than the default number handling.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class UbuyEntity(
    @Serializable(with = SafeLongSerializer::class)
    var id: Long? = null,
    @SerialName("encrypt_id")
    var encryptId: String? = null,
    var slug: String? = null,
    @SerialName("ubuy_store")
    var ubuyStore: String? = null,
    @SerialName("ubuy_sku")
    var ubuySku: String? = null,
    var title: String? = null,
    @SerialName("site_uri")
    var siteUri: String? = null,
    @SerialName("parent_sku")
    var parentSku: String? = null,
    @SerialName("parent_slug")
    var parentSlug: String? = null,
    @Serializable(with = IntSerializer::class)
    @SerialName("parent_id")
    var parentId: Int? = null,
    var url: String? = null,
    @SerialName("full_url")
    var fullUrl: String? = null
)
