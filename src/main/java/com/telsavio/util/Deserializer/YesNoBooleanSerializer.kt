/*
 * Converts a loosely typed flag to a Boolean and back. With JSON it reads the raw primitive's
 * text; for other formats it reads a string.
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

/**
 * Reads a flag sent as "yes"/"no", "1"/"0" or a JSON boolean (ProductImage.is_video); anything
 * else is false.
 */
object YesNoBooleanSerializer : KSerializer<Boolean?> {

    /**
     * Declared as a string, because the encoded form is "yes" or "no".
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("YesNoBoolean", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Boolean? {
        val text = if (decoder is JsonDecoder) {
            (decoder.decodeJsonElement() as? JsonPrimitive)?.content ?: return null
        } else decoder.decodeString()
        // Example: "YES" and 1 are true; "2" and "no" are false.
        return text.equals("yes", true) || text.equals("true", true) || text == "1"
    }

    override fun serialize(encoder: Encoder, value: Boolean?) {
        // Null is written as "no".
        encoder.encodeString(if (value == true) "yes" else "no")
    }
}
