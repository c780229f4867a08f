/*
 * Static factory returning a new android GetCredentialException built from an id and message,
 * without throwing it.
 */
package app.credentials.results;

import android.credentials.GetCredentialException;

public abstract class GetCredentialExceptions {
    public static GetCredentialException createGetCredentialException(String id, String message) {
        return new GetCredentialException(id, message);
    }
}
