/*
 * Repeatedly asks AudioManager to start Bluetooth SCO from a private coroutine scope. enable
 * starts a fresh retry loop and cancelScope stops it; each start call runs on the main dispatcher
 * while the waits run on the IO dispatcher.
 */
package zendesk.talk.android.internal.call.audio.bluetooth

import android.media.AudioManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import zendesk.talk.android.internal.CoroutinesDispatchers
import zendesk.talk.android.internal.logger.logError

/**
 * Calls [AudioManager.startBluetoothSco] [MAX_ATTEMPTS] times to route call audio to a Bluetooth headset,
 * waiting [TIMEOUT] ms before and [DELAY] ms after each call.
 */
internal class EnableScoJob(
    private val coroutinesDispatchers: CoroutinesDispatchers,
    private val audioManager: AudioManager
) {
    /**
     * Holds the scope of the latest enable call; it stays non-null after cancellation, and enable
     * replaces a cancelled scope rather than reusing it.
     */
    private var scope: CoroutineScope? = null

    fun enable() {
        // Cancels a loop still running from an earlier call so that two loops never overlap.
        cancelScope()

        scope = CoroutineScope(coroutinesDispatchers.ioDispatcher()).apply {
            launch {
                // Runs every attempt unless the scope is cancelled: 10 × (200 + 300) ms, about 5 s
                // in all.
                for (i in 1..MAX_ATTEMPTS) {
                    delay(TIMEOUT)

                    withContext(coroutinesDispatchers.mainDispatcher()) {
                        audioManager.startBluetoothSco()
                    }

                    delay(DELAY)
                }

                // Reached only when the scope was not cancelled during those attempts.
                logError("Enabling SCO failed")
            }
        }
    }

    fun cancelScope() {
        scope?.cancel()
    }

    private companion object {
        const val MAX_ATTEMPTS = 10

        const val TIMEOUT = 200L
        const val DELAY = 300L
    }
}
