/*
 * Holds five nested parts of a JSON object, with Gson key names set per property and unknown keys
 * skipped under kotlinx.serialization. Each part defaults to a new instance or an empty list
 * rather than null. equals, hashCode and toString all cover the same five properties, so two
 * instances compare by content.
 */
package com.telsavio.api.model.productlist

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
class HighlightResult(
    @SerializedName("name")
    var name: Name? = Name(),
    @SerializedName("categories_without_path")
    var categoriesWithoutPath: ArrayList<CategoriesWithoutPath> = arrayListOf(),
    @SerializedName("keywords")
    var keywords: Keywords? = Keywords(),
    @SerializedName("sku")
    var sku: Sku? = Sku(),
    @SerializedName("amazon_brand")
    var amazonBrand: AmazonBrand? = AmazonBrand()
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HighlightResult) return false

        // Nullable parts count as equal when both are null, and the list is compared element by
        // element.
        if (name != other.name) return false
        if (categoriesWithoutPath != other.categoriesWithoutPath) return false
        if (keywords != other.keywords) return false
        if (sku != other.sku) return false
        if (amazonBrand != other.amazonBrand) return false

        return true
    }

    override fun hashCode(): Int {
        // Mixes the same five fields as equals with multiplier 31 and counts null as 0, so equal
        // instances hash alike. Because the fields are var, a change after storing an instance in
        // a hash set changes its hash.
        var result = name?.hashCode() ?: 0
        result = 31 * result + categoriesWithoutPath.hashCode()
        result = 31 * result + (keywords?.hashCode() ?: 0)
        result = 31 * result + (sku?.hashCode() ?: 0)
        result = 31 * result + (amazonBrand?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "HighlightResult(name=$name, categoriesWithoutPath=$categoriesWithoutPath, keywords=$keywords, sku=$sku, amazonBrand=$amazonBrand)"
    }
}
