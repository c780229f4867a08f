/*
 * Holds a product's nullable dangerous-note flag and the nullable message shown with it.
 */
package com.app.mazade.ubuy.data.productdetailnew

data class ProductConfig(
    private var show_dangerous_note: Boolean?,
    private var show_dangerous_note_message: String?
)
