/*
 * Static helper that delivers the given Throwable to an OutcomeReceiver through its onError
 * callback.
 */
package app.credentials.results;

import android.os.OutcomeReceiver;

public abstract class OutcomeReceiverErrors {
    public static void sendError(OutcomeReceiver receiver, Throwable error) {
        receiver.onError(error);
    }
}
