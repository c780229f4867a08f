/*
 * Serializable heading, private string flag and list of option strings, each defaulted so that
 * absent keys still decode.
 */
package com.telsavio.api.model.createticket

import kotlinx.serialization.Serializable

@Serializable
data class OrderRelated(
    var heading: String? = null,
    private var is_show_order_number: String? = null,
    var options: ArrayList<String> = arrayListOf()
)
