package com.cybefen.sdk.entity

import android.graphics.Color
import com.google.gson.annotations.SerializedName

/**
 * Represents a shadow effect for box elements on the screen.
 *
 * @property hOffset The horizontal offset of the shadow, in pixels.
 * @property vOffset The vertical offset of the shadow, in pixels.
 * @property blur The amount of blur to apply to the shadow, in pixels.
 * @property spread The amount to spread the shadow, in pixels.
 * @property color The color of the shadow, as an integer.
 * @constructor Creates a new `MFBoxShadow` instance with the specified properties.
 */
data class MFBoxShadow(
    @SerializedName("HOffset") var hOffset: Int = 0,
    @SerializedName("VOffset") var vOffset: Int = 0,
    @SerializedName("Blur") var blur: Int = 0,
    @SerializedName("Spread") var spread: Int = 0,
    @SerializedName("Color") var color: Int = Color.WHITE
) {
    /**
     * Formats the shadow as CSS box-shadow text. With the defaults this gives "0px 0px 0px 0px
     * #ffffff".
     */
    override fun toString(): String {
        return "${this.hOffset}px ${this.vOffset}px ${this.blur}px ${this.spread}px ${getColor(color)}"
    }

    // Drops the first two hex digits (the alpha byte) of the ARGB color
    private fun getColor(color: Int): String {
        // Color.WHITE gives "ffffffff" here, which becomes "#ffffff".
        return "#${Integer.toHexString(color).padStart(8, '0').removeRange(0, 2)}"
    }
}
