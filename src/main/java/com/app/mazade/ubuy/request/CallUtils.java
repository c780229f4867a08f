/*
 * Puts a Retrofit call on its async queue behind a CallbackWithRetry. Failures and unsuccessful
 * replies are re-sent on a clone before the given callback hears of them. Canceled calls are
 * dropped silently, and a null call does nothing.
 */
package com.app.mazade.ubuy.request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class CallUtils {
    public static void enqueueWithRetry(Call call, final Callback callback) {
        if (call != null) {
            call.enqueue(new CallbackWithRetry() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    t.printStackTrace();
                    if (call.isCanceled()) {
                        return;
                    }
                    // For the first three failures this clones the call, re-enqueues it with this
                    // same callback and returns false. Only the fourth failure reaches
                    // callback.onFailure, and the count is shared with unsuccessful responses.
                    if (super.shouldRetryOnFailure(call, t)) {
                        callback.onFailure(call, t);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (call.isCanceled()) {
                        return;
                    }
                    //This is where i am doing checks for the response.
                    if (super.shouldRetryOnResponse(call, response)) {
                        // A successful response is passed on at once. An unsuccessful one is
                        // retried while the shared count is under three, and after that it is
                        // passed on as it is.
                        callback.onResponse(call, response);
                    }
                }
            });
        }
    }
}
