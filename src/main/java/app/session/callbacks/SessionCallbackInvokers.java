/*
 * Casts the session id to String, invokes the callback with it and returns the callback's result;
 * a non-String id throws ClassCastException.
 */
package app.session.callbacks;

import com.microsoft.clarity.SessionStartedCallback;

public abstract class SessionCallbackInvokers {
    public static Object invokeSessionCallback(SessionStartedCallback callback, Object sessionId) {
        return callback.invoke((String) sessionId);
    }
}
