/*
 * Serializable customer record; the image is read from key customer_image, and both fields default
 * to null.
 */
package com.telsavio.compos.Local

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Customer(@SerialName("customer_image") var customerImage: String? = null, var mobile: String? = null)
