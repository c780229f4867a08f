/*
 * Stand-in for the Stripe Android SDK's ApiResultCallback (the SDK is not served here): the answer
 * to an asynchronous call.
 */
package com.stripe.android;

public interface ApiResultCallback<ResultType> {
    void onSuccess(ResultType result);

    void onError(Exception e);
}
