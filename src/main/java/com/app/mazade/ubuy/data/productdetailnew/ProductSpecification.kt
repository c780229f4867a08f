/*
 * Holds one product specification as a nullable title and value pair.
 */
package com.app.mazade.ubuy.data.productdetailnew

data class ProductSpecification(
    private var title: String?,
    private var value: String?
)
