/*
 * Static helper that hands the given result object to an OutcomeReceiver through its onResult
 * callback.
 */
package app.credentials.results;

import android.os.OutcomeReceiver;

public abstract class OutcomeReceiverResults {
    public static void sendResult(OutcomeReceiver receiver, Object result) {
        receiver.onResult(result);
    }
}
