/*
 * Holds styling for a card field label, including a display flag and its text, with each property
 * mapped by Gson to a PascalCase JSON key.
 */
package com.cybefen.sdk.entity

import android.graphics.Color
import com.google.gson.annotations.SerializedName
import com.cybefen.sdk.enums.MFFontFamily
import com.cybefen.sdk.enums.MFFontWeight

/**
 * display starts false, color starts as opaque black from Color.parseColor, and text starts as a
 * new default MFCardViewText.
 */
data class MFCardViewLabel(
    @SerializedName("Display")
    var display: Boolean = false,

    @SerializedName("Color")
    var color: Int = Color.parseColor("#000000"),

    @SerializedName("FontSize")
    var fontSize: Float = 13f,

    @SerializedName("FontFamily")
    var fontFamily: MFFontFamily = MFFontFamily.SansSerif,

    @SerializedName("FontWeight")
    var fontWeight: MFFontWeight = MFFontWeight.Normal,

    @SerializedName("Text")
    var text: MFCardViewText = MFCardViewText(),
)
