package zendesk.talk.android.internal.http

import okhttp3.OkHttpClient
import zendesk.core.CustomNetworkConfig

/**
 * Passes along the OkHttp configuration for the Core SDK type.
 */
internal class LoggingCustomNetworkConfig : CustomNetworkConfig() {

    /**
     * Changes the builder in place, so the builder returned by applyLogging is not needed.
     */
    override fun configureOkHttpClient(builder: OkHttpClient.Builder) {
        HttpLoggerWrapper.applyLogging(builder)
    }
}
