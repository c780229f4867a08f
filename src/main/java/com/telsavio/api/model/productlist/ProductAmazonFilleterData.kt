/*
 * Holds one product filter decoded from JSON, with its keys, names, selected and available options
 * and several flags, all as mutable properties that can be changed after decoding.
 */
package com.telsavio.api.model.productlist

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * Unknown JSON keys are skipped instead of failing decoding, and every property has a default, so
 * a missing key decodes to false, zero or null.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class ProductAmazonFilleterData(
    var isInner: Boolean = false,
    var filter_name: String? = null,
    var localName: String? = null,
    var isShopRunner: Boolean = false,
    var selected: AmazonFillterOption? = null,
    var filtterOptions: ShopRunnerFillterData? = null,
    var nameServer: String? = null,
    var filter_key: String? = null,
    // "options" may arrive as a list or as a single option; it is normalized to a list.
    @Serializable(with = OptionListOrSingleDeserializer::class)
    var options: List<AmazonFillterOption>? = null,
    var isOptions: Boolean = false,
    var optionsString: String? = null,
    var headerSelectore: Boolean = false,
    var typeSelection: Int = 0,
    var selection_type: String? = null,
    var isCollapsClicked: Boolean = false
)
