/*
 * Returns a new BeginCreateCredentialResponse.Builder on each call, for the caller to fill in and
 * build.
 */
package app.credentials.response;

import android.service.credentials.BeginCreateCredentialResponse;

public abstract class CreateCredentialResponseFactory {
    public static BeginCreateCredentialResponse.Builder newBuilder() {
        return new BeginCreateCredentialResponse.Builder();
    }
}
