/*
 * Picks the audio focus manager for the running platform version: request-based on Oreo and later,
 * the stream-based API otherwise.
 */
package zendesk.talk.android.internal.call.audio

import android.media.AudioManager

internal class AudioFocusManagerFactory(
    private val oreoChecker: OreoChecker,
    private val audioManager: AudioManager,
    private val requestFactory: AudioFocusRequestFactory
) {
    fun createFocusManager(): AudioFocusManager {
        return if (oreoChecker.isOreoOrLater()) {
            AudioFocusManagerOreo(audioManager, requestFactory)
        } else {
            AudioFocusManagerBelowOreo(audioManager)
        }
    }
}
