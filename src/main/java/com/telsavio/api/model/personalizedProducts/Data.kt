/*
 * Serializable payload holding a product list, empty by default, and an optional type.
 */
package com.telsavio.api.model.personalizedProducts

import kotlinx.serialization.Serializable

@Serializable
data class Data(
	val products: ArrayList<Products> = arrayListOf(),
	private val type: String? = null
)
