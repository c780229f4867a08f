/*
 * Stand-in for the Zendesk Talk SDK's public types (zendesk.talk.android), which no registry here
 * serves: only the members the app and the in-tree SDK pieces use. See Talk.kt.
 */
package zendesk.talk.android

import kotlinx.coroutines.flow.Flow

/** The digital line to call and the user's answer to its recording consent, if it asks one. */
data class CallData(val digitalLine: String, val recordingConsentAnswer: RecordingConsentAnswer?)

enum class RecordingConsent { OPT_IN, OPT_OUT }

enum class RecordingConsentAnswer { OPTED_IN, OPTED_OUT }

sealed class LineStatusResult {
    data class Success(val agentAvailable: Boolean, val consent: RecordingConsent?) : LineStatusResult()

    sealed class Failure : LineStatusResult() {
        object DigitalLineNotFound : Failure()
        object Unknown : Failure()
    }
}

sealed class TalkCallResult {
    class Success(
        val call: TalkCall,
        val callStatus: Flow<CallStatus>,
        val audioDevices: Flow<List<AudioDevice>>
    ) : TalkCallResult()

    object Failure : TalkCallResult()
}

enum class CallStatus {
    CALL_CONNECTED,
    CALL_DISCONNECTED,
    CALL_DISCONNECTED_CONNECTION_ERROR,
    CALL_FAILED,
    CALL_RECONNECTING,
    CALL_RECONNECTED
}

enum class AudioOutput { SPEAKERS, HEADSET, BLUETOOTH }

sealed class AudioDevice {
    abstract val isSelected: Boolean

    data class Speakers(override val isSelected: Boolean) : AudioDevice()
    data class Headset(override val isSelected: Boolean) : AudioDevice()
    data class BluetoothHeadset(override val isSelected: Boolean, val name: String?) : AudioDevice()
}
