/*
 * One code and value pair of the Migs response's request parameters, read by Gson from the
 * ModelConstants keys.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

public class MigsRequestParam {
    @SerializedName(ModelConstants.MIGS_PARAMS_CODE)
    String code;
    @SerializedName(ModelConstants.MIGS_PARAMS_VALUE)
    String value;

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }
}
