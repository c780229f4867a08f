/*
 * Normalizes a JSON value before the wrapped serializer decodes it. An object passes through, an
 * array yields its first element, and an empty array or any other value becomes an empty object.
 */
package com.telsavio.util.Deserializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonTransformingSerializer

abstract class ObjectOrEmptyArraySerializer<T>(
    tSerializer: KSerializer<T>
) : JsonTransformingSerializer<T>(tSerializer) {

    override fun transformDeserialize(element: JsonElement): JsonElement {
        return when (element) {
            is JsonObject -> element
            is JsonArray -> {
                if (element.isEmpty()) JsonObject(emptyMap())
                else element.first()
            }
            else -> JsonObject(emptyMap())
        }
    }
}
