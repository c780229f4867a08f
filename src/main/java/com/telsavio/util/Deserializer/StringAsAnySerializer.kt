/*
 * Decodes a JSON scalar field into its raw text, accepting strings and numbers alike. JSON null,
 * booleans, objects and arrays map to null, and non-JSON decoders also yield null without reading
 * anything. Encoding always writes a string, with null as an empty string, so a number comes back
 * out as quoted text.
 */
package com.telsavio.util.Deserializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull

/**
 * Reads a JSON string or number as its text content; anything else becomes null
 */
object StringAsAnySerializer : KSerializer<String?> {

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("StringAsAny", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): String? {

        val jsonDecoder = decoder as? JsonDecoder ?: return null
        val element = jsonDecoder.decodeJsonElement()

        return when {
            element !is JsonPrimitive -> null

            element.isString -> element.content

            // Content is the literal text of the number, so 4.50 stays "4.50" rather than being
            // reformatted.
            element.isNumeric() -> element.content

            else -> null
        }
    }

    fun JsonPrimitive.isNumeric(): Boolean {
        return  this.doubleOrNull != null ||
                this.intOrNull != null   ||
                this.longOrNull != null
    }


    override fun serialize(encoder: Encoder, value: String?) {
        encoder.encodeString(value.orEmpty())
    }


}
