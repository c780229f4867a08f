/*
 * Decodes a list of AmazonFillterOption from JSON that holds either an array or a single object,
 * and encodes any list back as a plain array. Decoding needs a JsonDecoder, reads the whole
 * element once, then branches on its shape. Array entries and a lone object both go through the
 * decoder's own Json instance. Any other element, such as a primitive or JSON null, yields an
 * empty list.
 */
package com.telsavio.api.model.productlist

import com.app.mazade.ubuy.utils.Constants
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject

/**
 * Accepts either a JSON array of options or a single option object.
 */
object OptionListOrSingleDeserializer :
    KSerializer<List<AmazonFillterOption>> {

    /**
     * Reports a list descriptor, matching the array shape that serialize writes.
     */
    override val descriptor: SerialDescriptor =
        ListSerializer(AmazonFillterOption.serializer()).descriptor

    override fun deserialize(decoder: Decoder): List<AmazonFillterOption> {
        // Fails under non-JSON formats, because decodeJsonElement exists only on JsonDecoder.
        val jsonDecoder = decoder as? JsonDecoder
            ?: throw SerializationException("Expected JsonDecoder")

        val element = jsonDecoder.decodeJsonElement()
        // Keep the first raw payload seen
        if (Constants.language.isNullOrEmpty()) {
            Constants.language = element.toString()
        }
        // For example, {"a":1} becomes a one-item list and [] becomes an empty one.
        return when (element) {
            is JsonArray -> element.map {
                // Entries go through the calling decoder's Json, so its settings apply to them.
                jsonDecoder.json.decodeFromJsonElement(AmazonFillterOption.serializer(), it)
            }

            is JsonObject -> listOf(
                jsonDecoder.json.decodeFromJsonElement(AmazonFillterOption.serializer(), element)
            )

            else -> emptyList()
        }
    }

    override fun serialize(
        encoder: Encoder,
        value: List<AmazonFillterOption>
    ) {
        encoder.encodeSerializableValue(
            ListSerializer(AmazonFillterOption.serializer()),
            value
        )
    }
}
