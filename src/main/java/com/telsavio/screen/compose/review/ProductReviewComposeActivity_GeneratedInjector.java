/*
 * Contract the activity component must implement to inject a ProductReviewComposeActivity.
 */
package com.telsavio.screen.compose.review;

public interface ProductReviewComposeActivity_GeneratedInjector {
    void injectProductReviewComposeActivity(ProductReviewComposeActivity  productReviewComposeActivity);
}
