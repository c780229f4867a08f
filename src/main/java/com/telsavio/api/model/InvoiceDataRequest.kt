/*
 * Kotlinx-serializable request body with one required string field, data.
 */
package com.telsavio.api.model

import kotlinx.serialization.Serializable

@Serializable
data class InvoiceDataRequest(

      val data:String
)
