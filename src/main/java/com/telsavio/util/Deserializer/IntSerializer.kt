package com.telsavio.util.Deserializer

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.JsonTransformingSerializer

object IntSerializer : JsonTransformingSerializer<Int>(Int.serializer()) {

    override fun transformDeserialize(element: JsonElement): JsonElement {

        if (element is JsonPrimitive && element.isString) {
            try {
                // The fraction is cut off and the other non-digits are dropped, keeping a leading
                // minus sign, so "12 pcs" gives 12, "-5" gives -5 and "1.5" gives 1.
                val wholePart = element.content.substringBefore('.')
                val numericPart = element.content.substringBefore('.').filter { it.isDigit() }
                // Throws for an empty digit string or a value outside Int range; both end as 0.
                val intValue = if (wholePart.trimStart().startsWith('-')) ("-" + numericPart).toInt() else numericPart.toInt()

                return JsonPrimitive(intValue)
            } catch (e: NumberFormatException) {
                // Strings without usable digits (e.g. "abc") fall back to 0
                return JsonPrimitive(0)
            }
        }

        // Return the original element if it's not a string (e.g., it's already an int or JsonNull)
        return element
    }

}
