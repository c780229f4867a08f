/*
 * Builds PendingIntents that either open the call activity for a digital line or send an action
 * broadcast. Both use FLAG_UPDATE_CURRENT, so a matching existing intent gets its extras replaced.
 */
package zendesk.talk.android.internal.call.service

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import zendesk.talk.android.RecordingConsentAnswer
import zendesk.talk.android.internal.call.TalkCallActivity

internal class PendingIntentFactory(
    private val context: Context
) {

    fun createCallPendingIntent(digitalLine: String, recordingConsentAnswer: RecordingConsentAnswer?): PendingIntent {
        val callIntent = TalkCallActivity.createIntent(context, digitalLine, recordingConsentAnswer)
        return PendingIntent.getActivity(context, 0, callIntent, PendingIntent.FLAG_UPDATE_CURRENT or immutableFlag())
    }

    fun createBroadcastPendingIntent(broadcastAction: String): PendingIntent {
        // Setting the package limits delivery to receivers inside this app.
        val intent = Intent(broadcastAction).setPackage(context.packageName)
        return PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT or immutableFlag())
    }

    /**
     * FLAG_IMMUTABLE exists only from API 23 (M); on older versions, 0 adds no flag.
     */
    private fun immutableFlag(): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
}
