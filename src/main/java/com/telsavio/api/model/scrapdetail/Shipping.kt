/*
 * Wraps one nullable Setting, which defaults to a new Setting when the key is absent from the
 * JSON.
 */
package com.telsavio.api.model.scrapdetail

import com.telsavio.api.model.detail.Setting
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * Unknown JSON keys are skipped during decoding, and an explicit null replaces the default.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class Shipping(var setting: Setting? = Setting())
