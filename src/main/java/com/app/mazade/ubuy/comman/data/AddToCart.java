/*
 * Abstract holder for one product's cart state: its review data, related views and context. The
 * other public fields are assigned directly by callers.
 */
package com.app.mazade.ubuy.comman.data;

import android.content.Context;
import android.view.View;

public abstract class AddToCart {
    public ProductReview productReview;
    public View cartView;
    public View wishView;
    public View buyNowButton, addToCartButton, removeButton;
    public Context context;

    public void setProductReview(ProductReview productReview) {
        this.productReview = productReview;
    }
}
