/*
 * Groups six strings per country: portal, v1 and v2, each with a test counterpart.
 */
package com.cybefen.sdk.entity.config

internal data class Country(
    val portal: String,
    val v1: String,
    val v2: String,
    val testPortal: String,
    val testv1: String,
    val testv2: String
)
