/*
 * Decodes a JSON rating that may arrive as a string or as a number into a String. Strings are kept
 * as they are, and numbers become one-decimal text. Only JSON decoding is supported, and encoding
 * writes the string back unchanged.
 */
package com.telsavio.util.Deserializer

import java.util.Locale
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.double
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.intOrNull

object FlexibleNumberAsStringSerializer : KSerializer<String> {

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("FlexibleNumberAsString", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): String {

        val jsonDecoder = decoder as? JsonDecoder
            ?: error("FlexibleNumberAsStringSerializer only supports JSON")

        val element = jsonDecoder.decodeJsonElement()
        val primitive = element as? JsonPrimitive
            ?: error("Expected JsonPrimitive for rating")

        return when {
            primitive.isString ->
                primitive.content

            // A number such as 4 or 4.79 parses as a double here, so it goes through formatRating.
            // JSON null and booleans fail both checks and throw.
            primitive.doubleOrNull != null ->
                formatRating(primitive.double)

            primitive.intOrNull != null ->
                "${primitive.int}.0"

            else ->
                error("Invalid number format for rating")
        }
    }

    override fun serialize(encoder: Encoder, value: String) {
        encoder.encodeString(value)
    }

    /** Ensures safe 1-decimal rating */
    fun formatRating(value: Double): String {
        // truncate (never round)
        val truncated = (value * 10).toInt() / 10.0
        // Multiplying by 10 and converting to Int drops the digits past the first decimal, toward
        // zero: 4.79 gives 47, then 4.7, formatted as "4.7". Locale.US keeps the dot as the
        // separator.
        return "%.1f".format(Locale.US, truncated)
    }
}
