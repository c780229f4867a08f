/*
 * Builds the focus requests used on Oreo and later.
 */
package zendesk.talk.android.internal.call.audio

import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import androidx.annotation.RequiresApi

internal class AudioFocusRequestFactory {
    /**
     * Asks for full focus gain with voice-communication usage and speech content, with the given
     * listener attached for focus changes.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun createRequest(listener: AudioManager.OnAudioFocusChangeListener): AudioFocusRequest =
        AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
            .setOnAudioFocusChangeListener(listener)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
            )
            .build()
}
