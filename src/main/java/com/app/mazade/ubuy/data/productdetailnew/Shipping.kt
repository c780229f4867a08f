/*
 * Wraps an optional shipping Setting, which may be null.
 */
package com.app.mazade.ubuy.data.productdetailnew

data class Shipping(
    private var setting: Setting?
)
