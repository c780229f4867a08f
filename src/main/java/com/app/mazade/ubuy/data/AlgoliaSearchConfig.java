/*
 * Serializable search configuration: credentials and index name, a static query, category path
 * settings, price index, currency with its format and rate, sorting options, facets and URL
 * details. Several fields take their JSON keys from SerializedName annotations, so the JSON key
 * differs from the Java name.
 */
package com.app.mazade.ubuy.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AlgoliaSearchConfig implements Serializable {

    public String algolia;

    public String api_key;

    public String secret_key;

    @SerializedName("search_index")
    public String algolia_index;

    /**
     * Starts empty, so a missing static query yields "" rather than null.
     */
    public String algolia_static_query = "";

    public String category_path;

    /**
     * Default category attribute prefix, used when the response omits this key.
     */
    public String category_key = "categories.level";

    public String level;

    public String price_index;

    @SerializedName("currency")
    public String curruncy;

    @SerializedName("currency_format")
    public String curruncy_format;

    /**
     * Currency rate as a float read from "currency_rate".
     */
    @SerializedName("currency_rate")
    public float curruncy_rate;

    public String brand;

    @SerializedName("timestamp")
    public float current_date = 0;

    public ArrayList<FilleterSortData.SortData> sorting_options;

    public ArrayList<AlgoliaFects> facets;

    @SerializedName("search_keyword")
    public String new_search_key;

    public AlgoliaSearchUrlDetail url_data_details;


    public String free_shipping_thumbnail;

    /**
     * Static nested class, so it is serializable without an enclosing instance.
     */
    public static class AlgoliaSearchUrlDetail implements Serializable{



        /**
         * Holds JSON as plain text; parsing it is left to the caller.
         */
        public String jsonObject;

    }


}
