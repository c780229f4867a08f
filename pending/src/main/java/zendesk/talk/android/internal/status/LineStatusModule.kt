/*
 * Creates the line status REST service from the Retrofit instance supplied by the Talk provider.
 */
package zendesk.talk.android.internal.status

import zendesk.talk.android.internal.TalkRestServiceProvider

/**
 * Dependency injection for the [LineStatusRestService].
 */
internal class LineStatusModule {

    fun createLineStatusService(
        talkRestServiceProvider: TalkRestServiceProvider
    ): LineStatusRestService {
        return talkRestServiceProvider.retrofit().create(LineStatusRestService::class.java)
    }
}
