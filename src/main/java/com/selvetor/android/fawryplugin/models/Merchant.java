/*
 * Holds a merchant's code and name as Gson parses them from the JSON keys code and name.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

public class Merchant {
    @SerializedName("code")
    String code;
    @SerializedName("name")
    String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
