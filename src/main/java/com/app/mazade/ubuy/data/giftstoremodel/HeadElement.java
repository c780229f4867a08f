package com.app.mazade.ubuy.data.giftstoremodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The head of a gift-store home section: its name, the category it opens and its image.
 */
public class HeadElement implements Serializable {

    @SerializedName("name")
    private String name;

    @SerializedName("id")
    private String categoryUrl;

    @SerializedName("image")
    private String imageUrl;

    public String getName() {
        return name;
    }

    public String getCategoryUrl() {
        return categoryUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
