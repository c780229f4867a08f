/*
 * Holds styling for card input fields (text, size, border, shadow and placeholder texts), with
 * each property mapped by Gson to a PascalCase JSON key.
 */
package com.cybefen.sdk.entity

import android.graphics.Color
import com.google.gson.annotations.SerializedName
import com.cybefen.sdk.enums.MFFontFamily

/**
 * Colors default to ARGB ints from Color.parseColor, so "#c7c7c7" becomes opaque gray 0xFFC7C7C7;
 * outerRadius alone is nullable and starts null, and boxShadow and placeHolder each get a new
 * default instance.
 */
data class MFCardViewInput(
    @SerializedName("Color")
    var color: Int = Color.parseColor("#000000"),

    @SerializedName("FontSize")
    var fontSize: Float = 13f,

    @SerializedName("FontFamily")
    var fontFamily: MFFontFamily = MFFontFamily.SansSerif,

    @SerializedName("InputHeight")
    var inputHeight: Float = 32f,

    @SerializedName("InputMargin")
    var inputMargin: Float = 0f,

    @SerializedName("BorderColor")
    var borderColor: Int = Color.parseColor("#c7c7c7"),

    @SerializedName("BorderWidth")
    var borderWidth: Float = 1f,

    @SerializedName("BorderRadius")
    var borderRadius: Float = 8f,

    @SerializedName("OuterRadius")
    var outerRadius: Float? = null,

    @SerializedName("BoxShadow")
    var boxShadow: MFBoxShadow = MFBoxShadow(),

    @SerializedName("PlaceHolder")
    var placeHolder: MFCardViewPlaceHolder = MFCardViewPlaceHolder(),

)
