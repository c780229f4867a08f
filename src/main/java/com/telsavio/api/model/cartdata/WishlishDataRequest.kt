/*
 * Wraps one string for kotlinx serialization; the property is private yet still serialized.
 */
package com.telsavio.api.model.cartdata

import kotlinx.serialization.Serializable

@Serializable
data class WishlishDataRequest(

   private val data: String,

)
