/*
 * Serializable holder for one nullable processing string that defaults to null.
 */
package com.telsavio.api.model.generaldata

import kotlinx.serialization.Serializable

@Serializable
data class OrdersData(
    var processing: String? = null
)
