/*
 * Gson deserializer that keeps the compact JSON text of an object element in
 * AlgoliaSearchUrlDetail.jsonObject.
 */
package com.app.mazade.ubuy.gson;

import com.app.mazade.ubuy.data.AlgoliaSearchConfig.AlgoliaSearchUrlDetail;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class AlgoliaSearchUrlDetailParse implements JsonDeserializer<AlgoliaSearchUrlDetail> {
    @Override
    public AlgoliaSearchUrlDetail deserialize(JsonElement json, Type referenceType,
                                              JsonDeserializationContext context) {
        AlgoliaSearchUrlDetail result = new AlgoliaSearchUrlDetail();
        // Only text starting with "{" counts as an object; null, arrays and primitives return a
        // detail whose jsonObject is left unset.
        if (json != null && json.toString().startsWith("{")) {
            result.jsonObject = json.toString();
        }

        return result;
    }
}
