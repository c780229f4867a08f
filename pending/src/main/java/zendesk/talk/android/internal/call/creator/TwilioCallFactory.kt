/*
 * Turns a listener and connect options into a TwilioTalkCall, adding the Context and
 * CallAudioManager held by the factory.
 */
package zendesk.talk.android.internal.call.creator

import android.content.Context
import com.twilio.voice.Call
import com.twilio.voice.ConnectOptions
import zendesk.talk.android.internal.call.TwilioTalkCall
import zendesk.talk.android.internal.call.audio.CallAudioManager

class TwilioCallFactory(
    private val context: Context,
    private val callAudioManager: CallAudioManager
) {

    /**
     * Each invocation constructs a new TwilioTalkCall, while every call shares the same context
     * and audio manager.
     */
    fun createCall(callListener: Call.Listener, connectOptions: ConnectOptions): TwilioTalkCall =
        TwilioTalkCall(
            context = context,
            callListener = callListener,
            connectOptions = connectOptions,
            callAudioManager = callAudioManager
        )
}
