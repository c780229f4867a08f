/*
 * Gson model of one search suggestion with its text, type and ranking attributes; getValue and
 * getKeyword both return the same value field.
 */
package com.app.mazade.ubuy.data.autosearch;

import com.app.mazade.ubuy.request.BaseResponseData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Suggestion extends BaseResponseData implements Serializable {

    @SerializedName("value")
    @Expose
    private String value;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("ghost")
    @Expose
    private Boolean ghost;
    @SerializedName("refTag")
    @Expose
    private String refTag;
    @SerializedName("suggType")
    @Expose
    private String suggType;
    /**
     * Boxed types such as Double and Boolean stay null when the key is missing, instead of
     * defaulting to 0 or false, so unboxing them unchecked throws NullPointerException.
     */
    @SerializedName("prior")
    @Expose
    private Double prior;
    @SerializedName("help")
    @Expose
    private Boolean help;
    @SerializedName("strategyId")
    @Expose
    private String strategyId;
    @SerializedName("strategyApiType")
    @Expose
    private String strategyApiType;
    @SerializedName("candidateSources")
    @Expose
    private String candidateSources;

    public String getValue() {
        return value;
    }


    /**
     * Alias of getValue that returns the identical field, so callers using either name see the
     * same string.
     */
    public String getKeyword() {
        return value;
    }
}
