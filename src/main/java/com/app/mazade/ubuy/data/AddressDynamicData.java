/*
 * Describes one dynamic address form field: its name, labels in several languages, input type,
 * validation, length limits, options and parent or child links. A field with no explicit value
 * falls back to its initializer: lengths 0 and both autocomplete flags "no".
 */
package com.app.mazade.ubuy.data;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AddressDynamicData {
    public String field_name;
    public String label;
    public String label_eng;
    public String label_arb;
    public String label_tur;
    public String type;
    public String validation;
    public int max_value_length = 0;
    public int min_value_length = 0;
    public String required;
    public String key_pram;
    public String option_values;
    public int value_length;
    public ArrayList<CityData> option_values_list;
    public String parent;
    public String child;
    public String map_key;
    public String map_key_ignor;
    /**
     * Maps the JSON key "default", which cannot be a Java field name because it is a keyword.
     */
    @SerializedName("default")
    public String defaultValue;
    public String lastSearchBy;
    public String auto_complete = "no";
    public String auto_complete_hint = "no";

    /**
     * The context is not used; the plain label is always returned.
     */
    public String getLabel(Context context) {
        return label;
    }

    public String getEnglishLabel() {
        // Falls back to the plain label when no English label is present.
        if(label_eng != null){
            return label_eng;
        }
        return label;
    }

    public String getName() {
        return field_name;
    }

    public String getTitle() {
        return label;
    }
}
