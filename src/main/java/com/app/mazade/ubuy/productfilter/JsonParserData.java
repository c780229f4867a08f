/*
 * Turns a JSON array of filter descriptors into a FilterDataWrapper. parseFilterWrapper reads each
 * object's key and collects every key. It hands only brand, node_id and price objects (matched
 * ignoring case) to parseFilter, which builds a FilterData and recurses into any options array to
 * build the child tree. Any exception aborts the whole parse and yields null rather than a partial
 * result.
 */
package com.app.mazade.ubuy.productfilter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonParserData {
    public static FilterDataWrapper parseFilterWrapper(String jsonString) {
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            FilterDataWrapper data = new FilterDataWrapper();
            List filters = new ArrayList();
            List keysList = new ArrayList();

            FilterData f;
            String keys;

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                // Read the filter key
                if (jsonObject.has("key") && jsonObject.get("key") != null) {
                    // org.json gives JSONObject.NULL, not Java null, for a JSON null, so that case
                    // becomes the text "null" here and does not fall through to filter_key.
                    keys = jsonObject.get("key").toString();
                } else {
                    // Throws JSONException when filter_key is also absent, and the catch turns
                    // that into a null result.
                    keys = jsonObject.get("filter_key").toString();
                }

                // Example: keys Brand, color and price give keys [Brand, color, price] but only
                // two filters.
                if(keys.equalsIgnoreCase("brand")) {
                    f = parseFilter(jsonObject);
                    filters.add(f);

                } else if(keys.equalsIgnoreCase("node_id")) {
                    f = parseFilter(jsonObject);
                    filters.add(f);
                } else if(keys.equalsIgnoreCase("price")) {
                    f = parseFilter(jsonObject);
                    filters.add(f);
                }

                keysList.add(keys);
                data.setKeys(keysList);

            }

            // Set the lists in the FilterDataWrapper
            data.setFilters(filters);

            return data;
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static FilterData parseFilter(JSONObject jsonObject) throws JSONException {
        String name = jsonObject.optString("name", null);
        // -1 marks a missing or non-numeric level, count or price field.
        int level = jsonObject.optInt("level", -1);
        int count = jsonObject.optInt("count", -1);
        String value = jsonObject.optString("value", null);
        int minPriceRange = jsonObject.optInt("min_price_range", -1);
        int maxPriceRange = jsonObject.optInt("max_price_range", -1);
        int priceSliderFrom = jsonObject.optInt("price_slider_from", -1);
        int priceSliderTo = jsonObject.optInt("price_slider_to", -1);

        List options = new ArrayList();
        if (jsonObject.has("options")) {
            // Throws if options is present but is not an array, which fails the caller's whole
            // parse.
            JSONArray optionsArray = jsonObject.getJSONArray("options");
            for (int i = 0; i < optionsArray.length(); i++) {
                options.add(parseFilter(optionsArray.getJSONObject(i)));
            }
        }

        return new FilterData(name, level, count, value, minPriceRange, maxPriceRange, priceSliderTo, priceSliderFrom, options,false,false,false);
    }
}
