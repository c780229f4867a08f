/*
 * Reads a double that is sent as a string and returns null when the text does not parse. It writes
 * the value back as its string form, and null as an empty string, which decodes back to null.
 */
package com.telsavio.util.Deserializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object SafeDoubleSerializer : KSerializer<Double?> {

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("SafeDouble", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Double? {
        val value = decoder.decodeString()
        return value.toDoubleOrNull()
    }

    override fun serialize(encoder: Encoder, value: Double?) {
        encoder.encodeString(value?.toString() ?: "")
    }
}
