/*
 * Serializable record of nullable type, text and banners strings; absent JSON keys decode to null.
 */
package com.telsavio.compos.Local

import kotlinx.serialization.Serializable

@Serializable
data class WelcomeData1(
    var type: String? = null,
    var text: String? = null,
    var banners: String? = null,
)
