/*
 * Ends the payment step from the same URL checks as the logging variant, but logs nothing. A
 * status of Failed, or public in the URL, reports code -11, and a status of Succeed reports -10.
 * Each passes the order data to the activity. Both outcomes hide the web view, reveal the order
 * detail view and drop the activity's paymentWebView reference.
 */
package com.app.mazade.ubuy;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telsavio.R;

import java.util.Objects;

import org.json.JSONObject;

class CheckoutPaymentUrlClientQuiet extends WebViewClient {
    private final UbuyCheckOutActivity activity;
    /**
     * Handed to the activity with whichever outcome code matches.
     */
    private final JSONObject orderData;

    CheckoutPaymentUrlClientQuiet(UbuyCheckOutActivity uCO, JSONObject orderDataR) {
        activity = uCO;
        orderData = orderDataR;
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            // Returning true keeps the WebView from loading the outcome URL itself.
            if(Objects.equals(Uri.parse(url).getQueryParameter("status"), "Failed") || url.contains("public")) {
                activity.paymentWebView.setVisibility(View.GONE);
                activity.findViewById(R.id.order_detail).setVisibility(View.VISIBLE);
                activity.onBottomSheetAction(-11, orderData);
                activity.paymentWebView = null;
                return true;
            } else if(Objects.equals(Uri.parse(url).getQueryParameter("status"), "Succeed")) {
                activity.paymentWebView.setVisibility(View.GONE);
                activity.findViewById(R.id.order_detail).setVisibility(View.VISIBLE);
                activity.onBottomSheetAction(-10, orderData);
                activity.paymentWebView = null;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any other URL, or one whose handling threw, loads normally.
        return false;
    }
}
