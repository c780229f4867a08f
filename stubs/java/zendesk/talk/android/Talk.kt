/*
 * Stand-in for the Zendesk Talk SDK's entry point (zendesk.talk.android.Talk), which no registry
 * here serves; its calls ride on Twilio's voice engine, whose native code cannot run here. A call
 * centre is not rebuilt: no agent is ever available on a line and no call is placed.
 */
package zendesk.talk.android

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import kotlinx.coroutines.yield

interface Talk {

    /** Whether an agent can take a call on the digital line, and the line's recording consent. */
    suspend fun lineStatus(digitalLine: String): LineStatusResult

    /** Whether the app may record audio (the microphone permission a call needs). */
    fun recordingPermissionGranted(): Boolean

    suspend fun call(callData: CallData): TalkCallResult

    companion object {
        @JvmStatic
        fun create(context: Context): Talk = StandInTalk(context.applicationContext)
    }
}

private class StandInTalk(private val context: Context) : Talk {

    // Answers on a later turn of the caller's dispatcher, as the SDK's network answer would.
    override suspend fun lineStatus(digitalLine: String): LineStatusResult {
        yield()
        return LineStatusResult.Success(false, null)
    }

    override fun recordingPermissionGranted(): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
            PackageManager.PERMISSION_GRANTED

    override suspend fun call(callData: CallData): TalkCallResult = TalkCallResult.Failure
}
