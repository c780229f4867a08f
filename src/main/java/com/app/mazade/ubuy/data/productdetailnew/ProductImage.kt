/*
 * Holds one product image as four nullable strings: small, thumb, full and zoom.
 */
package com.app.mazade.ubuy.data.productdetailnew

data class ProductImage(
    private var small: String?,
    private var thumb: String?,
    private var full: String?,
    private var zoom: String?
)
