/*
 * Wraps a list of ProductReviewData; getReviews returns the list field itself, which is null if it
 * was never filled.
 */
package com.app.mazade.ubuy.data;

import java.util.ArrayList;

public class ProductReviewListData {

    ArrayList<ProductReviewData> reviews;

    public ArrayList<ProductReviewData> getReviews() {
        return reviews;
    }
}
