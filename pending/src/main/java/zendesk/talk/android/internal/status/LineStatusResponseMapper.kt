/*
 * Turns a line-status HTTP response into a LineStatusResult. A successful body is mapped to
 * Success, a not-found response becomes DigitalLineNotFound, and any other response is logged and
 * becomes Unknown.
 */
package zendesk.talk.android.internal.status

import retrofit2.Response
import zendesk.talk.android.LineStatusResult
import zendesk.talk.android.RecordingConsent
import zendesk.talk.android.internal.logger.logError
import zendesk.talk.android.internal.utils.isNotFound

internal class LineStatusResponseMapper {

    fun mapResponse(response: Response<LineStatusResponse>): LineStatusResult {

        return when {

            response.isSuccessful -> {

                // A successful response with no body makes the non-null assertion throw here.
                mapSuccess(response.body()!!)
            }

            isNotFound(response) -> {

                LineStatusResult.Failure.DigitalLineNotFound
            }

            else -> {

                logError("LineStatus failed due to ${response.message()}")
                LineStatusResult.Failure.Unknown
            }
        }
    }

    fun mapSuccess(response: LineStatusResponse): LineStatusResult.Success {

        // The line counts as available only when both flags are true; enabled true with
        // availability false gives false.
        return LineStatusResult.Success(
            response.availability && response.enabled,
            response.recordingConsent?.let {
                // A missing consent value stays null in the result.
                mapRecordingConsent(it)
            }
        )
    }

    fun mapRecordingConsent(response: RecordingConsentResponse): RecordingConsent {
        // The when has no else branch, so adding a constant to RecordingConsentResponse stops this
        // from compiling until that constant is mapped.
        return when (response) {
            RecordingConsentResponse.OPT_IN -> {
                RecordingConsent.OPT_IN
            }
            RecordingConsentResponse.OPT_OUT -> {
                RecordingConsent.OPT_OUT
            }
        }
    }
}
