package com.app.mazade.ubuy.request;

import com.app.mazade.ubuy.utils.LOG;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each retry re-enqueues this same instance, so retryCount counts across all attempts of one call.
 * Failures and unsuccessful responses draw on the same count.
 */
public abstract class CallbackWithRetry<T> implements Callback<T> {

    public static final String TAG = "CallbackWithRetry";

    private static final int TOTAL_RETRIES = 3;
    public int retryCount = 0;

    // Returns true once the retries are used up and the failure should be delivered
    public boolean shouldRetryOnFailure(Call call, Throwable t) {
        LOG.logMessageWithTag(TAG, "" + t.getLocalizedMessage());
        // Because of the post-increment, counts 0, 1 and 2 retry and count 3 delivers. That gives
        // at most 3 retries, or 4 attempts in all.
        if (retryCount++ < TOTAL_RETRIES) {
            LOG.logMessageWithTag(TAG, "error Retrying... (" + retryCount
                    + " out of " + TOTAL_RETRIES + ")");
            retry(call);
            return false;
        }
        return true;
    }

    // Returns true when the response is successful or the retries are used up
    public boolean shouldRetryOnResponse(Call call, Response response) {
        // && binds tighter than ||, so a successful response returns before the count is
        // incremented. Only unsuccessful or null responses use up a retry.
        if (response != null && response.isSuccessful() || retryCount++ >= TOTAL_RETRIES) {
            return true;
        }
        LOG.logMessageWithTag(TAG, "Retrying... (" + retryCount
                + " out of " + TOTAL_RETRIES + ")");
        retry(call);
        return false;
    }

    @SuppressWarnings("unchecked")
    public final void retry(Call call) {
        // A Retrofit Call can run only once, so each retry enqueues a fresh clone.
        call.clone().enqueue(this);
    }
}
