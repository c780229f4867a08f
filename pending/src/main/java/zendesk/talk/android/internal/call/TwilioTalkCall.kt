/*
 * Wraps a Twilio Voice call as a TalkCall: connect starts the call with the stored options and
 * listener, mute, disconnect and state checks go to that call, and audio routing is delegated to
 * CallAudioManager.
 */
package zendesk.talk.android.internal.call

import android.content.Context
import com.twilio.voice.Call
import com.twilio.voice.ConnectOptions
import com.twilio.voice.Voice
import zendesk.talk.android.TalkCall
import zendesk.talk.android.internal.call.audio.CallAudioManager

internal class TwilioTalkCall(
    private val context: Context,
    private val callListener: Call.Listener,
    private val connectOptions: ConnectOptions,
    private val delegate: CallAudioManager
) : TalkCall, CallAudioManager by delegate {

    /**
     * Set only by connect, so connect must run before any other member that touches it.
     */
    private lateinit var call: Call

    fun connect() {
        call = Voice.connect(context, connectOptions, callListener)
    }

    override fun setMuted(muted: Boolean) {
        call.mute(muted)
    }

    override fun disconnect() {
        call.disconnect()
    }

    override fun isConnected(): Boolean {
        return call.state == Call.State.CONNECTED
    }
}
