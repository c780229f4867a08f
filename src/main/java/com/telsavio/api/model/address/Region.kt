/*
 * Serializable record for one region entry; each of its five properties is nullable and defaults
 * to null.
 */
package com.telsavio.api.model.address

import kotlinx.serialization.Serializable

@Serializable
data class Region(
    var key: String? = null,
    var id: String? = null,
    var title: String? = null,
    var child: String? = null,
    var replace_text: String? = null
)
