/*
 * Holds one payment method entry with its icon, name, selected flag and type.
 */
package com.app.mazade.ubuy.data.productdetailnew

import android.graphics.drawable.Drawable

data class Options(
    private var methodImg: Drawable,
    private var methodName: String,
    private var selected: Boolean,
    private var type: String
)
