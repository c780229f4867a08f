/*
 * Abstract holder that keeps one ProductReview, set through its setter.
 */
package com.app.mazade.ubuy.comman.data;

public abstract class AddToWish {
    public ProductReview productReview;
    public void setProductReview(ProductReview productReview) {
        this.productReview = productReview;
    }
}
