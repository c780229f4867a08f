/*
 * Request body with one required string, serialized as its only field, data.
 */
package com.telsavio.api.model.createticket

import kotlinx.serialization.Serializable

@Serializable
data class CreateTicketRequest (
    val data: String
)
