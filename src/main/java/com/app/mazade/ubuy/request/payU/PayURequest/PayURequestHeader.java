package com.app.mazade.ubuy.request.payU.PayURequest;

import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.CheckoutProductReviewData;

import java.util.HashMap;
import java.util.Map;

/**
 * Abstract holder for a static header helper; it is not instantiated directly.
 */
public abstract class PayURequestHeader {

    public static Map getRequestHeaders(BaseData baseData) {

        new HashMap<String, String>();

        CheckoutProductReviewData data = (CheckoutProductReviewData) baseData.getData();
        data.getHeaderType();

        // No header values are available, so building the headers always fails
        throw null;
    }
}
