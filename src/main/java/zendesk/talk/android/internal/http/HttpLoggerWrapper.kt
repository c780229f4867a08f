package zendesk.talk.android.internal.http

import okhttp3.OkHttpClient

internal object HttpLoggerWrapper {

    /**
     * Returns the same builder it receives, so callers may ignore the result.
     */
    fun applyLogging(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        // No logging is configured; the builder is returned unchanged
        return builder
    }
}
