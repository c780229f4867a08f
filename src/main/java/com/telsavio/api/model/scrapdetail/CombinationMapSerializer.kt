/*
 * Decodes a JSON value into a map from string keys to CombinationItem, even when the payload is
 * not an object. deserialize reads the whole element first and then branches on its type. For an
 * object, each value is decoded on its own and entries that fail are dropped. Arrays, primitives
 * and null yield an empty map plus a log entry. serialize writes the map back as a JSON object,
 * and both directions act only through JSON encoders and decoders.
 */
package com.telsavio.api.model.scrapdetail

import android.util.Log
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject

/**
 * Defensive serializer for Map<String, CombinationItem>.
 * Backend may return empty array [] instead of object {} - this handles that gracefully.
 * Uses JsonDecoder to check JSON element type before attempting map decoding.
 * Returns emptyMap() for any unexpected format, logging a warning; entries whose
 * value fails to parse are dropped.
 */
object CombinationMapSerializer : KSerializer<Map<String, CombinationItem>> {
    override val descriptor: SerialDescriptor =
        MapSerializer(String.serializer(), CombinationItem.serializer()).descriptor

    override fun deserialize(decoder: Decoder): Map<String, CombinationItem> {
        // Without a JsonDecoder the element type cannot be inspected, so an empty map is returned.
        val jsonDecoder = decoder as? JsonDecoder ?: run {
            Log.w("CombiMapSerializer", "Non-JSON decoder received, returning emptyMap")
            return emptyMap()
        }

        return when (val element = jsonDecoder.decodeJsonElement()) {
            is JsonObject -> {
                element.mapValues { (_, value) ->
                    runCatching {
                        jsonDecoder.json.decodeFromJsonElement(CombinationItem.serializer(), value)
                    }.onFailure {
                        Log.w("CombiMapSerializer", "Failed to parse value for key ${it.message}")
                    }.getOrNull()
                }.filterValues { it != null } as Map<String, CombinationItem>
            }
            is JsonArray -> {
                // Both branches return emptyMap; only the log level differs.
                if (element.isEmpty()) {
                    Log.i("CombiMapSerializer", "Received empty array instead of object, returning emptyMap")
                } else {
                    Log.w("CombiMapSerializer", "Expected JsonObject but got JsonArray with elements, returning emptyMap")
                }
                emptyMap()
            }
            else -> {
                // Reached for primitives and JsonNull.
                Log.w("CombiMapSerializer", "Unexpected JSON token: ${element::class.simpleName}, returning emptyMap")
                emptyMap()
            }
        }
    }

    override fun serialize(encoder: Encoder, value: Map<String, CombinationItem>) {
        val jsonEncoder = encoder as? JsonEncoder ?: run {
            Log.w("CombiMapSerializer", "Non-JSON encoder received, skipping serialization")
            return
        }
        // Wrapping the values in a JsonObject means an empty map is written as {} and never as [].
        val jsonMap = value.mapValues { (_, item) ->
            jsonEncoder.json.encodeToJsonElement(CombinationItem.serializer(), item)
        }
        jsonEncoder.encodeJsonElement(JsonObject(jsonMap))
    }
}
