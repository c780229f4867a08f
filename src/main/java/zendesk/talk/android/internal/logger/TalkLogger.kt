/*
 * Both functions log at error level under the tag TalkSdk.
 */
package zendesk.talk.android.internal.logger

import com.zendesk.logger.Logger

internal fun logError(message: String) {
    Logger.e("TalkSdk", message)
}

internal fun logException(exception: Throwable) {
    Logger.e("TalkSdk", exception.message, exception)
}
