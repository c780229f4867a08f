/*
 * Serializable welcome record with nullable type and text, and banners defaulting to an empty
 * list.
 */
package com.telsavio.compos.Local

import kotlinx.serialization.Serializable

@Serializable
data class WelcomeData2(
    var type: String? = null,
    var text: String? = null,
    var banners: ArrayList<Banners> = arrayListOf(),
)
