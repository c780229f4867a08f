/*
 * Holds seller and rating strings decoded from JSON, with unknown keys skipped. ratingClass maps
 * to the rating_class key, and every field is null when its key is missing.
 */
package com.telsavio.api.model.scrapdetail

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class SoldBy(var seller:String? = null,
                  var rating: String? = null,
                  @SerialName("rating_class")
                  var ratingClass : String? = null
)
