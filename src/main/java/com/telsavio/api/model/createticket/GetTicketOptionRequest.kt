/*
 * Serializable one-field wrapper; data has no default, so decoding requires that key.
 */
package com.telsavio.api.model.createticket

import kotlinx.serialization.Serializable

@Serializable
data class GetTicketOptionRequest(
    val `data`: String)
