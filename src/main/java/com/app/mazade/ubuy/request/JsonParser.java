/*
 * Turns reply text into a typed reply object with Gson, first reshaping the JSON for two reply
 * types. parse builds a Gson with the request's type adapters. On API 28 and above it rewrites
 * StoreProductData replies (a blank amazon_price, and the variation_combination array) and
 * OpenAIModel replies (the features and faq objects). An error while reshaping is printed, and the
 * text as it stood is then parsed. A parse failure yields the type read from a fixed error reply
 * instead of an exception; toJson2 and fromJson are plain Gson helpers that return null for null
 * input.
 */
package com.app.mazade.ubuy.request;

import android.os.Build;
import android.util.Log;

import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.LOG;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class JsonParser<T> {

    public static BaseResponseData parse(String json, Type typeOfT, HashMap typeAdapters) {

        // Null text gives null, not the error reply.
        if (json == null) return null;

        GsonBuilder builder = new GsonBuilder();

        // Every key must be a Type; this cast sits outside the try blocks, so a wrong key throws
        // to the caller.
        for (Map.Entry entry: (Set<Map.Entry>) typeAdapters.entrySet()) {
            builder.registerTypeAdapter((Type) entry.getKey(), entry.getValue());
        }

        Gson gson = builder.setPrettyPrinting().create();

        try {
            // Type.getTypeName is only available from API 28 on Android, so below that all
            // reshaping is skipped and the text is parsed unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Matched by a substring of the generic type name. The type must therefore be
                // passed as a full parameterized Type, because a raw BaseData class name has no
                // "<...>" part.
                if (typeOfT.getTypeName().contains("com.app.mazade.ubuy.data.BaseData<com.app.mazade.ubuy.data.StoreProductData>")) {
                    JSONObject jsonObject = new JSONObject(json);
                    // A reply with no data, or with data null, is left alone. A data object
                    // without a price object or an amazon_price value throws here, which skips all
                    // remaining reshaping.
                    if (jsonObject.has("data") && !jsonObject.isNull("data")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONObject priceData = data.getJSONObject("price");
                        // An empty amazon_price is replaced with "0", so {"amazon_price":""}
                        // becomes {"amazon_price":"0"}.
                        if (priceData.getString("amazon_price").isEmpty()) {
                            priceData.put("amazon_price", "0");
                        }
                        // The text is re-serialized, so the variation step below and Gson both see
                        // the change.
                        json = jsonObject.toString();
                    }
                }
                if (typeOfT.getTypeName().contains("com.app.mazade.ubuy.data.BaseData<com.app.mazade.ubuy.data.open_ai.OpenAIModel>")) {
                    LOG.logMessageWithTag("JSON", "Model type > " + typeOfT.getTypeName());
                    JsonObject rootObject = com.google.gson.JsonParser.parseString(json).getAsJsonObject();
                    // A reply with no data key gives null here, and the next check then throws, so
                    // the text is parsed unchanged.
                    JsonElement dataElement = rootObject.get("data");
                    // Skip when "data" is null
                    if (!dataElement.isJsonNull()) {

                        JsonObject dataObject = rootObject.getAsJsonObject("data");

                        // data must hold a features object. Its inner features and faq objects are
                        // each replaced by an array of their values in order, so {"a":x,"b":y}
                        // becomes [x,y].
                        JsonObject featuresObject = dataObject.getAsJsonObject("features");
                        if (featuresObject.has("features") && featuresObject.get("features").isJsonObject()
                                && !featuresObject.get("features").isJsonNull()) {
                            JsonObject offersObject = featuresObject.getAsJsonObject("features");
                            JsonArray offersArray = new JsonArray();
                            // Move each value to the new array
                            for (Map.Entry<String, JsonElement> entry : offersObject.entrySet()) {
                                offersArray.add(entry.getValue());
                            }
                            featuresObject.add("features", offersArray);
                            json = rootObject.toString();
                        }
                        if (featuresObject.has("faq") && featuresObject.get("faq").isJsonObject()
                                && !featuresObject.get("faq").isJsonNull()) {
                            JsonObject offersObject = featuresObject.getAsJsonObject("faq");
                            JsonArray offersArray = new JsonArray();
                            // Move each value to the new array
                            for (Map.Entry<String, JsonElement> entry : offersObject.entrySet()) {
                                // Each faq value must itself be an object. A non-object throws and
                                // leaves faq as it was, while a features change already written to
                                // json is kept.
                                offersArray.add(entry.getValue().getAsJsonObject());
                            }
                            featuresObject.add("faq", offersArray);
                            json = rootObject.toString();
                        }
                   }
                } else if (typeOfT.getTypeName().contains("com.app.mazade.ubuy.data.BaseData<com.app.mazade.ubuy.data.StoreProductData>")) {
                    LOG.logMessageWithTag("JSON", "Model type > " + typeOfT.getTypeName());
                    JsonObject rootObject = com.google.gson.JsonParser.parseString(json).getAsJsonObject();
                    JsonElement dataElement = rootObject.get("data");
                    // Skip when "data" is null
                    if (!dataElement.isJsonNull()) {
                        JsonObject dataObject = rootObject.getAsJsonObject("data");

                        // Turn the "variation_combination" array into an object keyed by index
                        if (dataObject.has("variation_combination") && dataObject.get("variation_combination").isJsonArray()) {
                            // For example, [p,q] becomes {"0":p,"1":q}; a value that is already an
                            // object is not touched.
                            JsonArray offersArray = dataObject.getAsJsonArray("variation_combination");
                            JsonObject variationDataObject = new JsonObject();

                            // Move the elements to the new object
                            for (int i = 0; i < offersArray.size(); i++) {
                                JsonElement element = offersArray.get(i);
                                variationDataObject.add(String.valueOf(i), element);
                            }

                            // Add the new object to the original dataObject
                            dataObject.add("variation_combination", variationDataObject);
                            json = rootObject.toString();
                            LOG.logMessageWithTag("JSON", "new data > " + dataObject);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Lenient reading also accepts loose JSON, such as unquoted names and single-quoted
        // strings.
        JsonReader jsonReader = new JsonReader(new StringReader(json));
        jsonReader.setLenient(true);
        BaseResponseData baseResponse;
        try {
            // Empty text gives null from Gson rather than the error reply.
            baseResponse = gson.fromJson(jsonReader, typeOfT);
        } catch (Exception e) {
            Log.i("Exception", "Exception response > " + json);
            ExceptionUtils.logException(e);
            String errorData = "{\"data\":null,\"error\":true,\"msg\":\"The server encountered an internal error or misconfiguration and was unable to complete your request.\"}";
            // Any other parse failure is logged with the text and replaced by the fixed error
            // reply, read with the same adapters. Callers then see error true, so isSuccess is
            // false, plus a message instead of an exception.
            baseResponse = gson.fromJson(new StringReader(errorData), typeOfT);
        }
        return baseResponse;
    }

    /**
     * Uses a plain Gson with no registered adapters.
     */
    public static String toJson2(Object obj) {

        if (obj == null) return null;

        Gson gson = new Gson();

        return gson.toJson(obj);

    }

    /**
     * Reads leniently with a plain Gson; any failure is logged and null is returned. The result is
     * cast to T without a check, so classOfT must match T.
     */
    public T fromJson(String json, Type classOfT) {

        if (json == null) return null;

        Object object = null;

        try {
            Gson gson = new Gson();

            JsonReader jsonReader;

            jsonReader = new JsonReader(new StringReader(json));

            jsonReader.setLenient(true);

            object = gson.fromJson(jsonReader, classOfT);

        } catch (Exception exception) {
            ExceptionUtils.logException(exception);
        }

        return (T) object;

    }


}
