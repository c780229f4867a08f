/*
 * Holds one product-list filter option decoded from JSON. Options can nest through options and
 * childItemList, and they carry mutable UI state such as selection and expansion. Equality and
 * hashing use only the display name, compared without case, so options that differ in key, value
 * or price still count as one in sets and maps.
 */
package com.telsavio.api.model.productlist

import com.telsavio.util.Deserializer.StringAsAnySerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * Decoding drops JSON keys that this class does not declare instead of failing.
 */
@JsonIgnoreUnknownKeys
@Serializable
data class AmazonFillterOption(
    var name: String? = null,
    var localName: String? = null,
    var key: String? = null,
    @Serializable(with = StringAsAnySerializer::class)
    var value: String? = null,
    var min_price_range:Int? = null,
    var max_price_range:Int? = null,
    var price_slider_from:Long? = null,
    var price_slider_to:Long? = null,
    var filter_key:String? = null,
    var filter_id:String? = null,
    var cat_id:String? = null,
    var selected: Boolean = false,
    var filtterOptions: ShopRunnerFillterData? = null,
    var image: String? = null,
    var parent_node_id:String? = null,
    var level: Int = 0,
    var count: Int = 0,
    var isExpanded: Boolean = false,
    var isExpandedClicked: Boolean = true,
    var isCollapsClicked : Boolean = false,
    var options: List<AmazonFillterOption>? = null,
    val childItemList: List<AmazonFillterOption>? = null
) {
    /**
     * Uses localName first, then name, then an empty string. Options with neither name are
     * therefore all equal to each other.
     */
    val displayName: String get() = localName ?: name ?: ""

    // Override equals using only the display name
    override fun equals(other: Any?): Boolean {
        // "Shoes" and "SHOES" are equal here, and both hash as "shoes", which keeps hashCode
        // consistent with equals.
        if (other !is AmazonFillterOption) return false
        // Case-insensitive comparison
        return this.displayName.equals(other.displayName, ignoreCase = true)
    }

    // Override hashCode to be consistent with equals
    override fun hashCode(): Int {
        // Use the hash of the lowercase display name
        return displayName.lowercase().hashCode()
    }
}
