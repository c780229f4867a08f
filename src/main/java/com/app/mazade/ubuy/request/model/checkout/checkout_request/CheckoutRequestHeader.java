/*
 * Builds bearer Authorization header maps from the auth tokens in the checkout config. The two
 * methods differ only in which token they read.
 */
package com.app.mazade.ubuy.request.model.checkout.checkout_request;

import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.CheckoutProductReviewData;

import java.util.HashMap;
import java.util.Map;

public abstract class CheckoutRequestHeader {

    /**
     * The wrapped data is cast to CheckoutProductReviewData, so any other payload type throws
     * ClassCastException. The map holds just this one header.
     */
    public static Map getAuthorizationHeader(BaseData baseData) {
        HashMap headers = new HashMap();
        CheckoutProductReviewData data = (CheckoutProductReviewData) baseData.getData();
        headers.put("Authorization", "Bearer "+data.getCheckoutcom().getConfig().getAuthToken());
        return headers;
    }

    public static Map getSecondaryAuthorizationHeader(BaseData baseData) {
        HashMap headers = new HashMap();
        CheckoutProductReviewData data = (CheckoutProductReviewData) baseData.getData();
        headers.put("Authorization", "Bearer "+data.getCheckoutcom().getConfig().getSecondaryAuthToken());
        return headers;
    }
}
