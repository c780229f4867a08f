/*
 * Serializable item record with text identifiers and integer prices; every field defaults to null,
 * so missing keys still decode.
 */
package com.telsavio.api.model.cartdata

import kotlinx.serialization.Serializable

@Serializable
data class MembershipItem(
    var entity_id:String?=null,
    var type_id:String?=null,
    var sku:String?=null,
    var name:String?=null,
    var plan_image:String?=null,
    var product_id:Int?=null,
    var price:Int?=null,
    var base_price:Int?=null
)
