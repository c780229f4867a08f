/*
 * Gson-mapped border color, radius and shadow style, defaulting to a red border, 8f radius and a
 * default shadow.
 */
package com.cybefen.sdk.entity

import android.graphics.Color
import com.google.gson.annotations.SerializedName

data class MFCardViewError(
    @SerializedName("BorderColor") var borderColor: Int = Color.RED,
    @SerializedName("BorderRadius") var borderRadius: Float = 8f,
    @SerializedName("BoxShadow") var boxShadow: MFBoxShadow = MFBoxShadow()
)
