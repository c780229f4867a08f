/*
 * Static factory that builds an android CreateCredentialException from an id string and message
 * and returns it unthrown.
 */
package app.credentials.results;

import android.credentials.CreateCredentialException;

public abstract class CreateCredentialExceptions {
    public static CreateCredentialException createCredentialException(String id, String message) {
        return new CreateCredentialException(id, message);
    }
}
