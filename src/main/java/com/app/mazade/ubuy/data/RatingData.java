/*
 * Wraps the list of Rating entries and returns it as a raw ArrayList.
 */
package com.app.mazade.ubuy.data;

import java.util.ArrayList;

public class RatingData {
    private ArrayList<Rating> ratings;

    public ArrayList getRatings() {
        return this.ratings;
    }
}
