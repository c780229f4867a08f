/*
 * Decodes the wishlist payload into an ArrayList of Data, whether the server sends a bare array,
 * an object wrapping the array, or something else. Each element is decoded separately through
 * Data.serializer(), and encoding writes a plain JSON array. Only JSON decoders and encoders are
 * accepted; others throw SerializationException.
 */
package com.telsavio.util.Deserializer

import com.telsavio.api.model.wishlist.Data
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject

object WishlistDataListSerializer
    : KSerializer<ArrayList<Data>> {

    // The descriptor matches a plain list of Data, the same shape that serialize emits.
    override val descriptor: SerialDescriptor = ListSerializer(Data.serializer()).descriptor

    override fun deserialize(decoder: Decoder): ArrayList<Data> {

        val jsonDecoder = decoder as? JsonDecoder
            ?: throw SerializationException("Expected JsonDecoder")

        val element = jsonDecoder.decodeJsonElement()

        return when (element) {

            is JsonArray -> {
                element.map {
                    // Elements are decoded with the calling decoder's Json configuration, so its
                    // settings apply here.
                    jsonDecoder.json.decodeFromJsonElement(Data.serializer(), it)
                }.toCollection(ArrayList())
            }

            is JsonObject -> {
                // Only the first entry of the object is read, whatever its key, so {"items":
                // [...]} yields the decoded items. An object whose first value is not an array, or
                // an empty object, gives an empty list.
                val arrayElement = element.entries.firstOrNull()?.value
                if (arrayElement is JsonArray) {
                    arrayElement.map {
                        jsonDecoder.json.decodeFromJsonElement(Data.serializer(), it)
                    }.toCollection(ArrayList())
                } else {
                    arrayListOf()
                }
            }

            else -> arrayListOf()
        }
    }

    override fun serialize(encoder: Encoder, value: ArrayList<Data>) {

        val jsonEncoder = encoder as? JsonEncoder
            ?: throw SerializationException("Expected JsonEncoder")

        val jsonElement = jsonEncoder.json.encodeToJsonElement(
            ListSerializer(Data.serializer()),
            value
        )

        jsonEncoder.encodeJsonElement(jsonElement)
    }
}
