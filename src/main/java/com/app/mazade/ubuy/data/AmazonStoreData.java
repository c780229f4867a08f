/*
 * Store entry with code, name, flag and a default marker.
 */
package com.app.mazade.ubuy.data;

import com.google.gson.annotations.SerializedName;

public class AmazonStoreData {

    public String code;

    public String name;

    public String flag;
    /**
     * Maps the JSON key "default", which is a Java keyword.
     */
    @SerializedName("default")
    public String defaultStore;

}
