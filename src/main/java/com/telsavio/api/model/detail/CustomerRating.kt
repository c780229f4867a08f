/*
 * Holds five Long counts, read from JSON keys "5" through "1" into n5 to n1, with matching names
 * for both kotlinx.serialization and Gson.
 */
package com.telsavio.api.model.detail

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * Under kotlinx.serialization, missing keys default to zero and unknown keys are skipped, so
 * {"5":3,"x":1} decodes to n5=3 and every other count 0.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class CustomerRating(
    @SerialName("5") @SerializedName("5") val n5: Long = 0,
    @SerialName("4") @SerializedName("4") val n4: Long = 0,
    @SerialName("3") @SerializedName("3") val n3: Long = 0,
    @SerialName("2") @SerializedName("2") val n2: Long = 0,
    @SerialName("1") @SerializedName("1") val n1: Long = 0
)
