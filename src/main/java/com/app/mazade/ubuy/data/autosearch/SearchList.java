/*
 * Gson model of a search-suggestion response that extends BaseResponseData; getSuggestions is the
 * only accessor, and it exposes the list of Suggestion entries.
 */
package com.app.mazade.ubuy.data.autosearch;

import com.app.mazade.ubuy.request.BaseResponseData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SearchList extends BaseResponseData implements Serializable {

    @SerializedName("prefix")
    @Expose
    private String prefix;
    @SerializedName("suffix")
    @Expose
    private String suffix;
    @SerializedName("suggestions")
    @Expose
    private List<Suggestion> suggestions = null;
    @SerializedName("shuffled")
    @Expose
    private Boolean shuffled;
    @SerializedName("alias")
    @Expose
    private String alias;
    @SerializedName("suggestionTitleId")
    @Expose
    private Object suggestionTitleId;
    @SerializedName("responseId")
    @Expose
    private String responseId;

    /**
     * Returns null when the suggestions key is absent or null, so callers must check before
     * iterating.
     */
    public List<Suggestion> getSuggestions() {
        return suggestions;
    }

}
