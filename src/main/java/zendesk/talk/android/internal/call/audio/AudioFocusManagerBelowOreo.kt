/*
 * Requests and releases voice-call audio focus through the pre-Oreo AudioManager calls.
 */
package zendesk.talk.android.internal.call.audio

import android.media.AudioManager

internal class AudioFocusManagerBelowOreo(private val audioManager: AudioManager) : AudioFocusManager {
    /**
     * The same listener object is passed to both request and abandon, because the framework
     * matches the abandon to it.
     */
    private val focusListener = AudioManager.OnAudioFocusChangeListener {
        // Focus changes are ignored.
    }

    @Suppress("DEPRECATION")
    override fun requestFocus() {
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN)
    }

    @Suppress("DEPRECATION")
    override fun abandonFocus() {
        audioManager.abandonAudioFocus(focusListener)
    }
}
