/*
 * Generated product features parsed by Gson: feature lists, a quote, detail features and two FAQ
 * lists. Each of these except the quote has a local_ counterpart that holds the localized text.
 */
package com.app.mazade.ubuy.data.open_ai;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Features implements Serializable {

    @SerializedName("detail_features")
    @Expose
    private ArrayList<String> detailFeatures;
    @SerializedName("quote")
    @Expose
    private String quote;
    @SerializedName("other_faq")
    @Expose
    private List<Faq> otherFaq;
    @SerializedName("faq")
    @Expose
    private List<Faq> faq;
    @SerializedName("features")
    @Expose
    private List<String> features;
    @SerializedName("local_other_faq")
    @Expose
    private List<Faq> localOtherFaq;
    @SerializedName("local_faq")
    @Expose
    private List<Faq> localFaq;
    @SerializedName("local_features")
    @Expose
    private List<String> localFeatures;
    @SerializedName("local_detail_features")
    @Expose
    private ArrayList<String> localDetailFeatures;
}
