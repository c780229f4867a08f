/*
 * Holds nine required strings (version values plus key and folder names); kotlinx matches each
 * JSON key to its snake_case property name exactly.
 */
package com.telsavio.api.model

import kotlinx.serialization.Serializable

@Serializable
data class AppModel(
    val android_version: String,
    val iphone_version: String,
    val low_version: String,
    val ubuy_api_key: String,
    val ubuy_api_secret_key: String,
    val ubuy_cache_api_key: String,
    val ubuy_cache_api_secret_key: String,
    val ubuy_cache_foldername: String,
    val ubuy_foldername: String
)
