/*
 * Holds one product's prices keyed by currency, with a separate optional PriceData for each of
 * seven currency codes, and can be read by both Gson and kotlinx.serialization.
 */
package com.telsavio.api.model.productlist

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * Any currency missing from the payload stays null, and kotlinx decoding skips keys not listed
 * here.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class Price(
    @SerializedName("AED") val aed: PriceData?=null,
    @SerializedName("BHD") val bhd: PriceData?=null,
    @SerializedName("KWD") val kwd: PriceData?=null,
    @SerializedName("OMR") val omr: PriceData?=null,
    @SerializedName("QAR") val qar: PriceData?=null,
    @SerializedName("SAR") val sar: PriceData?=null,
    @SerializedName("USD") val usd: PriceData?=null

)
