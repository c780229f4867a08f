/*
 * Serializable label paired with a LableValue; missing fields decode as null.
 */
package com.telsavio.api.model.orderdetail

import kotlinx.serialization.Serializable

@Serializable
data class VehicleDetails(
    var label: String? = null,
    var value: LableValue? = null,
)
