/*
 * A response body that combines generated features with pros and cons, on top of the fields it
 * inherits from BaseResponseData. Gson fills both fields by their keys.
 */
package com.app.mazade.ubuy.data.open_ai;

import com.app.mazade.ubuy.request.BaseResponseData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OpenAIModel extends BaseResponseData implements Serializable {

    @SerializedName("features")
    @Expose
    private Features features;
    @SerializedName("pros_cons")
    @Expose
    private ProsCons prosCons;

}
