/*
 * Serializable holder; absent keys give null strings and an empty options list.
 */
package com.telsavio.api.model.createticket

import kotlinx.serialization.Serializable

@Serializable
data class NonOrderRelated(
    var heading: String? = null,
    var is_show_order_number: String? = null,
    var options: ArrayList<String> = ArrayList())
