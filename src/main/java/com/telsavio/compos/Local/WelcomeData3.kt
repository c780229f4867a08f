/*
 * Declares the same three fields and defaults as WelcomeData2, as a separate serializable type.
 */
package com.telsavio.compos.Local

import kotlinx.serialization.Serializable

@Serializable
data class WelcomeData3(
    var type: String? = null,
    var text: String? = null,
    var banners: ArrayList<Banners> = arrayListOf(),
)
