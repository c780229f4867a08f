/*
 * Abstract base holding the price (rating), a source string and event properties, which subclasses
 * record through setup; params starts as an empty Bundle.
 */
package com.app.mazade.ubuy.comman.data;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

public abstract class ProductReview {

    public String source;
    public float rating;
    public Bundle params = new Bundle();
    public JSONObject properties = new JSONObject();

    public void setup(Context context, String event, JSONObject properties, double rating, String source) {

        this.source = source;
        // The double is narrowed to float.
        this.rating = (float) rating;
        this.properties = properties;

    }

}
