/*
 * Declares the Retrofit POST endpoint that creates an access token, sending AccessTokenRequest as
 * the body; the Continuation makes it a Kotlin suspend call yielding the raw Response.
 */
package zendesk.talk.android.internal.token;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AccessTokenRestService {
    @POST("/api/v2/channels/talk_embeddables/sdk/access_token")
    Object createAccessToken(@Body AccessTokenRequest accessTokenRequest,
            Continuation<? super Response<AccessTokenResponse>> continuation);
}
