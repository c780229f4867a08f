/*
 * Holds one variation heading and its list of Option values.
 */
package com.app.mazade.ubuy.data.productdetailnew

data class VariationDaum(
    private var heading: String?,
    private var options: List<Option>
)
