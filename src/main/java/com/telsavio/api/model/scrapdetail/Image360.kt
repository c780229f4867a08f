/*
 * Serializable pair of a nullable thumbnail string and a list of image strings, with hand-written
 * value equality, hashing and string form over both private fields.
 */
package com.telsavio.api.model.scrapdetail

import java.util.ArrayList

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
class Image360(
    private var thumbnail: String? = null,
    private var images: ArrayList<String> = arrayListOf()
) {
    override fun toString(): String {
        return "Image360(thumbnail=$thumbnail, images=$images)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Image360) return false

        if (thumbnail != other.thumbnail) return false
        if (images != other.images) return false

        return true
    }

    override fun hashCode(): Int {
        // A null thumbnail contributes 0, and the 31 multiplier mixes in the list hash, so
        // instances equal under equals hash alike.
        var result = thumbnail?.hashCode() ?: 0
        result = 31 * result + images.hashCode()
        return result
    }
}
