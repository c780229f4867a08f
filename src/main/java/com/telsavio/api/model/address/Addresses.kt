/*
 * Holds one address as decoded from a snake_case payload by kotlinx.serialization, with names,
 * coordinates, default flags, contact and street parts, and a list of AddressData entries; it also
 * implements java.io.Serializable.
 */
package com.telsavio.api.model.address

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so each JSON key is optional: an absent "default_shipping" decodes
 * to null, an absent "data" to an empty list, and an absent "verify" to false.
 */
@Serializable
data class Addresses(
    var id: Int? = null,
    var firstname: String? = null,
    var lastname: String? = null,
    var fullname: String? = null,
    var latitude: String? = null,
    var longitude: String? = null,
    @SerialName("default_shipping")
    var defaultShipping: Int? = null,
    @SerialName("default_billing")
    var defaultBilling: Int? = null,
    var data: ArrayList<AddressData> = ArrayList(),
    var type: String? = null,
    @SerialName("customer_address_type")
    var customer_address_type: String? = null,
    var complete: String? = null,
    var verify : Boolean = false,
    var telephone: String? = null,
    var city: String? = null,
    @SerialName("address_house_no")
    var address_house_no: String? = null,
    @SerialName("address_block")
    var address_block: String? = null,
    var country: String? = null,
    @SerialName("address_street")
    var address_street: String? = null,
    var email: String? = null,
    var region: String? = null,
    var postcode: String? = null,
    @SerialName("address_avenue")
    var address_avenue: String? = null,
    var nationality: String? = null,
    var idnumber: String? = null

) : java.io.Serializable
