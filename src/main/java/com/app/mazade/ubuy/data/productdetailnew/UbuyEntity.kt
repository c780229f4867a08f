/*
 * Holds a product's identifiers: SKU, store, substore, numeric id, slug, entity id and URL, none
 * of them nullable.
 */
package com.app.mazade.ubuy.data.productdetailnew

data class UbuyEntity(
    private var ubuy_sku: String,
    private var ubuy_store: String,
    private var product_id: Int,
    private var ubuy_substore: String,
    private var slug: String,
    private var entity_id: String,
    private var product_url: String
)
