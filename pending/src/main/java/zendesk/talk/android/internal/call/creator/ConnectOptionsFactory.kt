/*
 * Builds the Twilio ConnectOptions for a call from an access token and a parameter map. The map
 * holds a fixed source tag, a user agent built once from config data, and the recording consent
 * answer when one was given.
 */
package zendesk.talk.android.internal.call.creator

import com.twilio.voice.ConnectOptions
import zendesk.talk.android.CallData
import zendesk.talk.android.RecordingConsentAnswer
import zendesk.talk.android.internal.config.ConfigDataProvider
import java.util.Locale

internal class ConnectOptionsFactory(configDataProvider: ConfigDataProvider) {

    /**
     * Formatted once at construction with Locale.US; the %d slot needs sdkVersion to be an
     * integral number, or String.format throws.
     */
    private val userAgent: String = String.format(Locale.US, USER_AGENT_FORMAT, configDataProvider.versionName, configDataProvider.sdkVersion, "Talk")

    fun createConnectOptions(callData: CallData, accessToken: String): ConnectOptions {
        val callParams = mutableMapOf("source" to "mobile-sdk", USER_AGENT to userAgent)

        // A null answer leaves the consent key out of the map instead of sending an empty value.
        callData.recordingConsentAnswer?.let {
            callParams[RECORDING_CONSENT_KEY] = toConsentValue(it)
        }

        return ConnectOptions.Builder(accessToken).params(callParams)
            .build()
    }

    private fun toConsentValue(answer: RecordingConsentAnswer): String = when (answer) {
        RecordingConsentAnswer.OPTED_IN -> OPTED_IN
        RecordingConsentAnswer.OPTED_OUT -> OPTED_OUT
    }

    companion object {
        private const val USER_AGENT = "user_agent"
        private const val RECORDING_CONSENT_KEY = "recording_consent"
        private const val OPTED_IN: String = "opted-in"
        private const val OPTED_OUT: String = "opted-out"
        private const val USER_AGENT_FORMAT = "Zendesk-SDK/%s Android/%d Variant/%s"
    }
}
