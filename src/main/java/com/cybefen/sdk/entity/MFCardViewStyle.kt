/*
 * Groups the look of a card entry view: height, text direction, icon visibility, background
 * colour, and nested input, text, label and error styles.
 */
package com.cybefen.sdk.entity

import android.graphics.Color
import com.google.gson.annotations.SerializedName

/**
 * tokenHeight copies cardHeight only at construction, so later changes to cardHeight do not reach
 * it; parseColor("#ffffff") yields opaque white, the ARGB int 0xFFFFFFFF.
 */
data class MFCardViewStyle(
    @SerializedName("HideCardIcons")
    var hideCardIcons: Boolean = false,
    @SerializedName("Direction")
    var direction: String = "ltr",
    @SerializedName("CardHeight")
    var cardHeight: Int = 230,
    // Defaults to the card height
    @SerializedName("TokenHeight")
    var tokenHeight: Float = cardHeight.toFloat(),
    @SerializedName("Input")
    var input: MFCardViewInput = MFCardViewInput(),
    @SerializedName("Text")
    var text: MFSavedCardText = MFSavedCardText(),
    @SerializedName("Label")
    var label: MFCardViewLabel = MFCardViewLabel(),
    @SerializedName("Error")
    var error: MFCardViewError = MFCardViewError(),
    @SerializedName("BackgroundColor")
    var backgroundColor: Int = Color.parseColor("#ffffff"),
)
