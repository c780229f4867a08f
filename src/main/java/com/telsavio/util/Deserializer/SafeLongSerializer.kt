/*
 * Reads a Long from a string, trimming surrounding whitespace first so " 42 " gives 42. Text that
 * is not a whole number within Long range gives null, and null is written as an empty string.
 */
package com.telsavio.util.Deserializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object SafeLongSerializer : KSerializer<Long?> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("SafeLong", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Long? {
        val value = decoder.decodeString().trim()
        return value.toLongOrNull()
    }

    override fun serialize(encoder: Encoder, value: Long?) {
        encoder.encodeString(value?.toString() ?: "")
    }
}
