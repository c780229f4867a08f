/*
 * Declares the Retrofit GET endpoint for line status, with the nickname sent as a query parameter;
 * the Continuation makes it a Kotlin suspend call returning the raw Response.
 */
package zendesk.talk.android.internal.status;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LineStatusRestService {
    @GET("/api/v2/channels/talk_embeddables/sdk/status")
    Object fetchLineStatus(@Query("nickname") String nick,
            Continuation<? super Response<LineStatusResponse>> continuation);
}
