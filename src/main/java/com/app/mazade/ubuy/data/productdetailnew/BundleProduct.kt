/*
 * One bundled product's details with no nullable fields: prices as Doubles, is_prime and
 * delivery_days as Ints, plus a nested UbuyEntity.
 */
package com.app.mazade.ubuy.data.productdetailnew

data class BundleProduct(
    var features: List<String>,
    var is_prime: Int,
    var name: String,
    var image: String,
    var price: Double,
    var original_price: Double,
    var entity_id: String,
    var delivery_days: Int,
    var delivery_text: String,
    var delivery_text_msg: String,
    var ubuy_entity: UbuyEntity
)
