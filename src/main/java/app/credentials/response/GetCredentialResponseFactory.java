/*
 * Returns a new BeginGetCredentialResponse.Builder on each call, for the caller to fill in and
 * build.
 */
package app.credentials.response;

import android.service.credentials.BeginGetCredentialResponse;

public abstract class GetCredentialResponseFactory {
    public static BeginGetCredentialResponse.Builder newBuilder() {
        return new BeginGetCredentialResponse.Builder();
    }
}
