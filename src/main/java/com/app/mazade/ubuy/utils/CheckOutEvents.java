/*
 * Sends checkout analytics events. trackCheckoutProgress logs a Firebase checkout_progress event
 * for an order, then an analytics_click_action event for CheckoutScreen. trackProductCheckout
 * fills Facebook params from the review data and hands them, with the cart items, to
 * logPurchaseEvent, which logs fb_mobile_purchase with the product ids.
 */
package com.app.mazade.ubuy.utils;

import android.content.Context;
import android.os.Bundle;

import com.app.mazade.ubuy.data.CartItemData;
import com.app.mazade.ubuy.data.CheckoutProductReviewData;
import com.app.mazade.ubuy.events.UbAnalyticsEvent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CheckOutEvents {
    public static void trackCheckoutProgress(String orderId, Context context) {
        Bundle paymentAttemptedParams = new Bundle();
        paymentAttemptedParams.putString("transaction_id", orderId);
        paymentAttemptedParams.putString("checkout_option", "create_order");
        LOG.logMessageWithTag("FirebaseEvent", "checkout_progress 3: " + paymentAttemptedParams);
        FirebaseTracking.logEvent(context, "checkout_progress", paymentAttemptedParams);
        // The Firebase event is already logged by this point, so a JSONException here only drops
        // the second event.
        try {
            JSONObject analyticsData = new JSONObject();
            analyticsData.put("screen_name", "CheckoutScreen");
            UbAnalyticsEvent.sendAnalyticsEvent(context,
                    "analytics_click_action",
                    "checkout_progress",
                    analyticsData);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackProductCheckout(CheckoutProductReviewData checkoutProductReviewData, Context context) {
        try {
            Bundle params = new Bundle();
            // A null currency or cart list is logged here. The same null then throws again on the
            // next call and the outer catch logs it, so nothing is sent.
            try {
                params.putString("fb_currency", checkoutProductReviewData.getCurrency().toUpperCase());
                params.putInt("fb_num_items", checkoutProductReviewData.getCartItems().size());
                params.putString("fb_content_type", "product");
            } catch (Exception e) {
                ExceptionUtils.logException(e);
            }
            CheckOutEvents.logPurchaseEvent("product_perches", checkoutProductReviewData.getCartItems(), checkoutProductReviewData.getCurrency().toUpperCase(), params, context);
        }catch (Exception e){
            ExceptionUtils.logException(e);
        }
    }

    public static void logPurchaseEvent(String eventSource, ArrayList<CartItemData> cartItems, String currency, Bundle params, Context context) {
        JSONArray productArray = new JSONArray();
        for (int i = 0; i < cartItems.size(); i++) {
            try {
                // Each id is websiteId-productId, with website_id defaulting to "1", so product 42
                // gives "1-42". A failing item is logged and left out.
                productArray.put(PreferenceConnector.getString2(context,"website_id", "1") + "-" + cartItems.get(i).getProductId());
            }catch (Exception e){
                ExceptionUtils.logException(e);
            }
        }
        // Null params sends nothing; otherwise fb_content_id gets the array's JSON text, such as
        // ["1-42","1-7"].
        if (params != null) {
            params.putString("fb_content_id", productArray.toString());
            FacebookEvents.logNoopParamsEvent(context,"fb_mobile_purchase", params);
        }
    }

}
