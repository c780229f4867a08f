/*
 * Describes one rating criterion: an id, a label and its list of option strings. getRatingOptions
 * returns that list as a raw ArrayList.
 */
package com.app.mazade.ubuy.data;

import java.util.ArrayList;

public class Rating {
    private String rating_id;
    private String rating_label;
    private ArrayList<String> rating_options;

    public String getRatingId() {
        return this.rating_id;
    }

    public String getRatingLabel() {
        return this.rating_label;
    }

    public ArrayList getRatingOptions() {
        return this.rating_options;
    }
}
