/*
 * Serializable holder of optional type and text, both null by default.
 */
package com.telsavio.api.model.productlist

import kotlinx.serialization.Serializable

@Serializable
class Badges(
    private var type: String? = null,
    private var text: String? = null,
)
