/*
 * Prepares the device for a call and undoes it afterwards. activate records the current audio mode
 * and speakerphone state, takes audio focus and switches to communication mode; restore gives up
 * focus and puts both settings back.
 */
package zendesk.talk.android.internal.call.audio

import android.media.AudioManager
import zendesk.talk.android.internal.logger.logException

internal class AudioFocusFacade(
    private val audioManager: AudioManager,
    private val audioFocusManager: AudioFocusManager
) {
    /**
     * Stays null until activate runs, so restore without it leaves the mode unchanged.
     */
    private var previousMode: Int? = null
    private var wasSpeakerphoneOn = false

    fun activate() {
        previousMode = audioManager.mode
        wasSpeakerphoneOn = audioManager.isSpeakerphoneOn
        audioFocusManager.requestFocus()
        setAudioMode(AudioManager.MODE_IN_COMMUNICATION)
    }

    fun restore() {
        audioFocusManager.abandonFocus()
        previousMode?.let { setAudioMode(it) }
        audioManager.isSpeakerphoneOn = wasSpeakerphoneOn
    }

    /**
     * A failure to change the mode is logged rather than thrown.
     */
    private fun setAudioMode(mode: Int) {
        try {
            audioManager.mode = mode
        } catch (e: Exception) {
            logException(e)
        }
    }
}
