/*
 * Turns a features value from JSON into a list of strings, accepting either an array or an object
 * whose values are used, and returns null instead of throwing on anything else. Encoding always
 * writes a JSON array.
 */
package com.telsavio.api.model.modifieddata

import android.util.Log
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

object FeaturesListSerializer : KSerializer<List<String>?> {

    private const val TAG = "FeaturesListSerializer"

    /**
     * Advertises a plain list of strings even though decoding also accepts objects.
     */
    override val descriptor: SerialDescriptor =
        ListSerializer(String.serializer()).descriptor

    override fun deserialize(decoder: Decoder): List<String>? {
        // Only JSON formats are handled; any other decoder yields null.
        val jsonDecoder = decoder as? JsonDecoder ?: return run {
            Log.w(TAG, "Decoder is not JsonDecoder")
            null
        }

        return try {
            val element: JsonElement = jsonDecoder.decodeJsonElement()

            when (element) {
                // ✅ Array of primitives
                is JsonArray -> element.mapNotNull {
                    // Nested arrays or objects make jsonPrimitive throw, which the catch turns
                    // into a null list; JSON nulls are dropped and numbers keep their text, so
                    // ["a", null, 3] gives ["a", "3"].
                    it.jsonPrimitive.contentOrNull
                }

                // ✅ Object: its values are taken as the features
                is JsonObject -> element.values.mapNotNull {
                    // Keys are discarded: {"x": "a", "y": "b"} gives ["a", "b"] in the object's
                    // order.
                    it.jsonPrimitive.contentOrNull
                }

                // ✅ null safety
                JsonNull -> null

                else -> {
                    Log.w(TAG, "Unsupported features format: $element")
                    null
                }
            }

        } catch (e: Exception) {
            // Any decoding failure is logged and downgraded to a null features list rather than
            // failing the whole Features object.
            Log.e(TAG, "Error deserializing features: ${e.localizedMessage}", e)
            null
        }
    }

    override fun serialize(encoder: Encoder, value: List<String>?) {
        // Non-JSON encoders write nothing.
        val jsonEncoder = encoder as? JsonEncoder ?: return

        // A null list is written as an empty array, so it reads back as an empty list, not null.
        jsonEncoder.encodeJsonElement(
            JsonArray(
                value?.map { JsonPrimitive(it) } ?: emptyList()
            )
        )
    }
}
