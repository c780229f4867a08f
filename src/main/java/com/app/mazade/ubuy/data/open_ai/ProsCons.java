/*
 * Pros, cons and an editorial review parsed by Gson, each with a local_ variant that holds the
 * localized text.
 */
package com.app.mazade.ubuy.data.open_ai;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProsCons implements Serializable {

    @SerializedName("cons")
    @Expose
    private List<String> cons;
    @SerializedName("editorial_review")
    @Expose
    private String editorialReview;
    @SerializedName("pros")
    @Expose
    private List<String> pros;
    /**
     * The explicit null matches the default, so both local lists stay null unless the response
     * contains them.
     */
    @SerializedName("local_cons")
    @Expose
    private List<String> localCons = null;
    @SerializedName("local_editorial_review")
    @Expose
    private String localEditorialReview;
    @SerializedName("local_pros")
    @Expose
    private List<String> localPros = null;
}
