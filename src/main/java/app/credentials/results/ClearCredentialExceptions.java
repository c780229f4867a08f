/*
 * Static factory that constructs an android ClearCredentialStateException from the given id string
 * and message and returns it without throwing.
 */
package app.credentials.results;

import android.credentials.ClearCredentialStateException;

public abstract class ClearCredentialExceptions {
    public static ClearCredentialStateException createClearCredentialStateException(String id, String message) {
        return new ClearCredentialStateException(id, message);
    }
}
