/*
 * Takes and releases audio focus with AudioFocusRequest objects on Oreo and later.
 */
package zendesk.talk.android.internal.call.audio

import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.O)
internal class AudioFocusManagerOreo(private val audioManager: AudioManager, private val requestFactory: AudioFocusRequestFactory) : AudioFocusManager {
    private val focusListener = AudioManager.OnAudioFocusChangeListener {
        // Focus changes are ignored.
    }
    /**
     * Holds the request in use so abandon can pass the same object; null when no focus was
     * requested.
     */
    private var focusRequest: AudioFocusRequest? = null

    override fun requestFocus() {
        // Each request builds a new object, replacing any earlier one.
        focusRequest = requestFactory.createRequest(focusListener)
        audioManager.requestAudioFocus(focusRequest!!)
    }

    override fun abandonFocus() {
        // Does nothing if no request is held, so calling abandon twice is harmless.
        focusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
        focusRequest = null
    }
}
